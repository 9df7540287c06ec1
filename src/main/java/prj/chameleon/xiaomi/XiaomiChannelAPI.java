/*
 * Adapts the Xiaomi game center SDK to the SingleSDKChannelAPI channel interface, turning its
 * login and payment results into numeric codes passed to IDispatcherCb. Login stores the Xiaomi
 * uid and raw session id, which getPlayerInfo later sends to getCertificationInfo, so a successful
 * login must come first. uploadUserData caches role details in fields that buy copies into the
 * payment's extra info. init, logout and exit report their codes at once without calling the SDK.
 */
package prj.chameleon.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class XiaomiChannelAPI extends SingleSDKChannelAPI.SingleSDK {


    /**
     * Empty-string defaults mean a purchase made before any uploadUserData with action 1 still
     * sends these Bundle entries, just empty.
     */
    private String balance = "";
    private String vipLevel = "";
    private String roleLevel = "";
    private String partyName = "";
    private String token = "";

    @Override
    public void init(final Activity activity, final boolean isDebug, final IDispatcherCb cb) {


        cb.onFinished(0, null);
        Log.i("小米初始化成功");
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, final IAccountActionListener accountActionListener) {
        Log.d("xiaomi login");
        Log.d(Thread.currentThread().getName());

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(final int code, final MiAccountInfo accountInfo) {
                Log.d(Thread.currentThread().getName());
                // Handling moves to the activity's UI thread, so the userInfo and token updates
                // and the callback all happen there, whatever thread the SDK listener runs on.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.d(Thread.currentThread().getName());
                        switch (code) {
                            case 0:
                                // Each successful login replaces any earlier UserInfo. The raw
                                // session id goes into token for getCertificationInfo. sessionID
                                // instead holds the session id with "#2.0" appended, encoded as
                                // single-line URL-safe Base64 from platform-default-charset bytes.
                                userInfo = new UserInfo();
                                userInfo.uid = accountInfo.getUid();
                                token = accountInfo.getSessionId();
                                userInfo.sessionID = Base64.encodeToString((accountInfo.getSessionId() + "#2.0").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                                cb.onFinished(0, JsonMaker.makeLoginResponse(userInfo.uid, "name", userInfo.sessionID, mGameChannelId, false, ""));
                                Log.d("小米登录成功, userInfo = " + userInfo);
                                break;
                            case -102: // 登录失败
                                cb.onFinished(4, null);
                                Log.d("小米登录失败");
                                break;
                            case -12: // 取消登录
                                cb.onFinished(1, null);
                                Log.d("小米取消登录");
                                break;
                            // cb is not called for this code.
                            case -18006: // 操作正在进行中
                                break;
                            default: // 登录失败
                                cb.onFinished(-1, null);
                                Log.d("小米登录内部错误");
                                break;
                        }
                    }

                });

            }
        });
    }

    @Override
    public void getPlayerInfo(final Activity activity, final IDispatcherCb cb) {

        // Sends the uid and raw token from login. A retCode of 0 forwards the data under code 41;
        // any other code falls back to the superclass getPlayerInfo with the same activity and
        // callback.
        getCertificationInfo(userInfo.uid, token, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                if (retCode == 0) {
                    cb.onFinished(41, data);
                } else {
                    XiaomiChannelAPI.super.getPlayerInfo(activity, cb);
                }
            }
        });

    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("xiaomi logout");
        cb.onFinished(22, null);
    }

    @Override
    public void charge(Activity activity, String orderId, String uidInGame, String userNameInGame, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
    }

    @Override
    public void buy(final Activity activity, final String orderId, final String uidInGame, final String userNameInGame, final String serverId, final String productName, final String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {

        Log.d("小米开始支付");

        try {
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(orderId);
            miBuyInfo.setCpUserInfo(orderId);
            // Integer division drops any remainder: a realPayMoney of 1250 sets an amount of 12,
            // and anything under 100 sets 0.
            miBuyInfo.setAmount(realPayMoney / 100);
            Bundle mBundle = new Bundle();

            // Mixes the values cached by uploadUserData with this call's role name, role id and
            // server id; serverId is sent under the serverName key.
            mBundle.putString("balance", balance);
            mBundle.putString("vip", vipLevel);
            mBundle.putString("lv", roleLevel);
            mBundle.putString("partyName", partyName);
            mBundle.putString("roleName", userNameInGame);
            mBundle.putString("roleId", uidInGame);
            mBundle.putString("serverName", serverId);
            miBuyInfo.setExtraInfo(mBundle); // 设置额外信息

            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {
                    // Each SDK report yields one callback: -18003 and any unlisted code both map
                    // to 11, cancel maps to 12, and in-progress maps to 13.
                    switch (code) {
                        case 0:
                            Log.d("支付成功");
                            cb.onFinished(0, null);
                            break;
                        case -18004:
                            Log.d("小米支付取消");
                            cb.onFinished(12, null);
                            break;
                        case -18006:
                            Log.d("小米支付进行中");
                            cb.onFinished(13, null);
                            break;
                        case -18003:
                            Log.d("小米支付失败");
                            cb.onFinished(11, null);
                            break;
                        default:
                            Log.d("小米支付失败...");
                            cb.onFinished(11, null);
                            break;
                    }
                }
            });
        } catch (RemoteException e) {
            // If starting the payment throws RemoteException, the trace is printed and cb is not
            // called for this order.
            e.printStackTrace();
        }
    }

    @Override
    public void exit(Activity activity, IDispatcherCb cb) {
        Log.i("xiaomi exit");
        cb.onFinished(26, null);
    }

    @Override
    public void uploadUserData(Activity context, JSONObject params) {
        // The superclass handles the data first; the cached fields change only when action is 1.
        super.uploadUserData(context, params);
        try {
            // getInt and getString throw JSONException for a missing or unconvertible key, and the
            // values are assigned in order. If vipLevel is missing, balance is already updated
            // while vipLevel, roleLevel and partyName keep their earlier values. Numbers are
            // stored as decimal strings, so a balance of 300 becomes "300".
            if (1 == params.getInt("action")) {
                this.balance = String.valueOf(params.getInt("balance"));
                this.vipLevel = String.valueOf(params.getInt("vipLevel"));
                this.roleLevel = String.valueOf(params.getInt("roleLevel"));
                this.partyName = params.getString("partyName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
