/*
 * Static d and i pass messages on to android.util.Log at debug and info level; no other levels are
 * offered.
 */
package com.ijunhai.sdk.common.util;

/**
 * The SDK's log: hands each message on to android.util.Log under one tag.
 */
public class Log {

    private static final String TAG = "JunhaiSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
