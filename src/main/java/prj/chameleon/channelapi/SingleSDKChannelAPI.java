/*
 * SingleSDK is the abstract base that each channel adapter extends. The game calls
 * setChannelConfig first, which stores the channel id for subclasses and the certification URL for
 * getCertificationInfo. It then calls init, login, charge or buy, logout and exit, and each
 * answers through an IDispatcherCb. getPlayerInfo and uploadUserData have defaults that subclasses
 * may override. getCertificationInfo is a shared helper that queries the certification service
 * over HTTP on a new thread and answers on that thread.
 */
package prj.chameleon.channelapi;

import android.app.Activity;

import com.ijunhai.sdk.common.util.Log;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The channel API for a game that ships with one channel SDK.
 */
public class SingleSDKChannelAPI {

    /**
     * Base of each channel adapter: the game calls setChannelConfig, then init and the rest.
     */
    public static abstract class SingleSDK {

        /**
         * This class never assigns it; subclasses fill it in.
         */
        protected UserInfo userInfo;
        /**
         * Only setChannelConfig sets it, so it stays null until that call.
         */
        protected String mGameChannelId;
        /**
         * Only getCertificationInfo reads it. If it is still null, the URL built there has no
         * protocol, the URL constructor throws, and the call answers -1.
         */
        private String mCertificationUrl;

        /**
         * Called by the game before init with its channel id and the certification service's URL.
         */
        public void setChannelConfig(String gameChannelId, String certificationUrl) {
            mGameChannelId = gameChannelId;
            mCertificationUrl = certificationUrl;
        }

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public abstract void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener);

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String uidInGame, String userNameInGame, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String uidInGame, String userNameInGame, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        /**
         * Answers -1 when the channel has no certification data for the player.
         */
        public void getPlayerInfo(Activity activity, IDispatcherCb cb) {
            cb.onFinished(-1, null);
        }

        /**
         * The default only logs the parameters and sends nothing anywhere.
         */
        public void uploadUserData(Activity activity, JSONObject params) {
            Log.d("uploadUserData " + params);
        }

        /**
         * Asks the certification service for the player on a thread of its own and answers there:
         * 0 with the service's JSON object on status 200, else -1 with null.
         */
        public void getCertificationInfo(final String uid, final String token, final IDispatcherCb cb) {
            // The callback is invoked on this new thread, not the caller's, so a caller that
            // touches UI must switch threads itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = null;
                    try {
                        // Both values are percent-encoded, so uid u42 and token ab? give
                        // ...?uid=u42&token=ab%3F. The configured URL must carry no query of its
                        // own, because ?uid= is appended. A null uid or token throws inside encode
                        // and ends as -1.
                        HttpURLConnection connection = (HttpURLConnection) new URL(mCertificationUrl + "?uid=" + URLEncoder.encode(uid, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
                        try {
                            if (connection.getResponseCode() == 200) {
                                // A body that is not a JSON object throws JSONException and leaves
                                // data null.
                                data = new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
                            }
                        } finally {
                            // Runs even when reading or parsing throws, so the connection is
                            // always released.
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        Log.d("certification query failed: " + e);
                    }
                    // The callback sits outside the try and runs once per call. Every failure,
                    // from a non-200 status to any caught exception, arrives here with data null.
                    if (data == null) {
                        cb.onFinished(-1, null);
                    } else {
                        cb.onFinished(0, data);
                    }
                }
            }).start();
        }
    }
}
