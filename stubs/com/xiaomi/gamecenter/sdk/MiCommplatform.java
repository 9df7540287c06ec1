/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members the channel adapter calls. miLogin answers at once with loginCode and account; miUniPay
 * keeps the order in lastOrder and answers payCode, unpaid (-18003) unless a test sets it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public int loginCode = 0;
    public MiAccountInfo account = new MiAccountInfo("local-player", "local-session");
    public int payCode = -18003;
    public MiBuyInfo lastOrder;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) throws RemoteException {
        lastOrder = buyInfo;
        listener.finishPayProcess(payCode);
    }
}
