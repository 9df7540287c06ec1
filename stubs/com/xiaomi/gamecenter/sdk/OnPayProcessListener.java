/*
 * Stand-in for the Xiaomi game SDK's payment callback (see MiCommplatform).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
