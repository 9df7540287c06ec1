/*
 * Drives XiaomiChannelAPI against the MiCommplatform singleton and a local CertificationServer,
 * checking the code and data that each call answers. setUp configures the adapter with channel-7
 * and the server's URL, then resets the singleton's login code, account and pay code. Each test
 * then steers what the adapter sees through those public fields. The tests pin down the adapter's
 * code mapping, the order it builds from cached role data, and its fallback when certification
 * fails. tearDown stops the server so that each test gets a fresh port.
 */
package prj.chameleon.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prj.chameleon.certification.CertificationServer;
import prj.chameleon.channelapi.IDispatcherCb;

/**
 * Robolectric supplies the Activity and Bundle that the adapter needs on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiChannelAPITest {

    /** Records the one answer of a call. */
    static class Result implements IDispatcherCb {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Both fields are volatile because getPlayerInfo answers on the certification thread while
         * the test reads them on its own thread.
         */
        volatile Integer code;
        volatile JSONObject data;

        @Override
        public void onFinished(int retCode, JSONObject data) {
            this.code = retCode;
            this.data = data;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Fails after ten seconds without a callback. Calls that answer before returning need
            // no await.
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * One shared instance across all tests, which is why setUp resets every field it reads.
     */
    private final MiCommplatform sdk = MiCommplatform.getInstance();
    private Activity activity;
    private CertificationServer server;
    private XiaomiChannelAPI api;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 takes any free port, and url() reports the one chosen.
        server = new CertificationServer(0);
        api = new XiaomiChannelAPI();
        api.setChannelConfig("channel-7", server.url());
        sdk.loginCode = 0;
        // The session ab? contains a character that must be percent-encoded when it is sent as the
        // token.
        sdk.account = new MiAccountInfo("u42", "ab?");
        // With -18003, a purchase counts as unpaid unless a test sets another code.
        sdk.payCode = -18003;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Result login() {
        Result result = new Result();
        // No account listener is passed. MiCommplatform answers during miLogin, so result is
        // already filled when this returns.
        api.login(activity, result, null);
        return result;
    }

    private MiBuyInfo buy(int realPayMoney, Result result) {
        // The arguments are order-1 as orderId, role-9 as uidInGame, Hero as userNameInGame, s3 as
        // serverId, gems as productName, p1 as productID, an empty payInfo, count 1, realPayMoney,
        // and an empty notifyUrl.
        api.buy(activity, "order-1", "role-9", "Hero", "s3", "gems", "p1", "", 1, realPayMoney, "", result);
        // lastOrder is the MiBuyInfo that the adapter handed to miUniPay.
        return sdk.lastOrder;
    }

    /** balance, vip, lv and partyName as one order's extras hold them. */
    private static String cachedRole(Bundle extras) {
        return extras.getString("balance") + "," + extras.getString("vip") + "," + extras.getString("lv") + "," + extras.getString("partyName");
    }

    private JSONObject role(int action, String partyName) throws Exception {
        // Numeric fields go in as ints, and the order's extras are expected to hold them as
        // strings, so 5, 2 and 30 read back as "5,2,30".
        return new JSONObject().put("action", action).put("balance", 5).put("vipLevel", 2).put("roleLevel", 30).put("partyName", partyName);
    }

    @Test
    public void initAnswersZero() {
        Result result = new Result();
        api.init(activity, true, result);
        assertEquals(Integer.valueOf(0), result.code);
        assertNull(result.data);
    }

    @Test
    public void loginSetsUserAndAnswersLoginResponse() throws Exception {
        Result result = login();
        assertEquals(Integer.valueOf(0), result.code);
        assertEquals("u42", result.data.getString("uid"));
        // The session is checked against a fixed literal, not against the raw session id ab?.
        assertEquals("YWI_IzIuMA==", result.data.getString("session"));
        assertEquals("channel-7", result.data.getString("channel"));
    }

    @Test
    public void loginFailureCodesMapToChannelCodes() {
        // Each pair maps a Xiaomi login code to the channel code expected back.
        int[][] codes = {{-102, 4}, {-12, 1}, {-18005, -1}};
        for (int[] code : codes) {
            sdk.loginCode = code[0];
            assertEquals(Integer.valueOf(code[1]), login().code);
        }
        sdk.loginCode = -18006;
        // For -18006 the adapter never calls back, so code stays null.
        assertNull(login().code);
    }

    @Test
    public void playerInfoAfterLoginAnswers41WithCertification() throws Exception {
        login();
        Result result = new Result();
        api.getPlayerInfo(activity, result);
        result.await();
        // After a login, the player info answers 41 and carries the certification service's body.
        assertEquals(Integer.valueOf(41), result.code);
        assertEquals("u42", result.data.getString("uid"));
        assertTrue(result.data.getBoolean("certified"));
    }

    @Test
    public void playerInfoFallsBackWhenCertificationFails() throws Exception {
        // An empty session becomes an empty token. The server refuses it with 401, so the answer
        // is -1 with null data.
        sdk.account = new MiAccountInfo("u42", "");
        login();
        Result refused = new Result();
        api.getPlayerInfo(activity, refused);
        assertEquals(Integer.valueOf(-1), refused.await().code);
        assertNull(refused.data);

        sdk.account = new MiAccountInfo("u42", "ab?");
        login();
        // With the server down, the connection fails inside getCertificationInfo and the answer is
        // still -1.
        server.stop();
        Result unreachable = new Result();
        api.getPlayerInfo(activity, unreachable);
        assertEquals(Integer.valueOf(-1), unreachable.await().code);
    }

    @Test
    public void logoutAnswers22() {
        Result result = new Result();
        api.logout(activity, result);
        assertEquals(Integer.valueOf(22), result.code);
    }

    @Test
    public void buySendsOrderWithCachedRoleData() throws Exception {
        api.uploadUserData(activity, role(1, "Guild"));
        sdk.payCode = 0;
        Result result = new Result();
        MiBuyInfo order = buy(650, result);
        assertEquals(Integer.valueOf(0), result.code);
        assertEquals("order-1", order.getCpOrderId());
        // The order id is expected both as cpOrderId and as cpUserInfo.
        assertEquals("order-1", order.getCpUserInfo());
        // realPayMoney 650 must become amount 6.
        assertEquals(6, order.getAmount());
        Bundle extras = order.getExtraInfo();
        assertEquals("5,2,30,Guild", cachedRole(extras));
        assertEquals("Hero", extras.getString("roleName"));
        assertEquals("role-9", extras.getString("roleId"));
        assertEquals("s3", extras.getString("serverName"));
    }

    @Test
    public void payCodesMapToChannelCodesAndUnpaidIsFailure() {
        Result unpaid = new Result();
        // realPayMoney 99 becomes amount 0. The pay code is still the setUp default of -18003,
        // which answers 11.
        assertEquals(0, buy(99, unpaid).getAmount());
        assertEquals(Integer.valueOf(11), unpaid.code);
        // Each pair maps a Xiaomi pay code to a channel code; -1 shares 11 with unpaid.
        int[][] codes = {{-18004, 12}, {-18006, 13}, {-1, 11}};
        for (int[] code : codes) {
            sdk.payCode = code[0];
            Result result = new Result();
            buy(100, result);
            assertEquals(Integer.valueOf(code[1]), result.code);
        }
    }

    @Test
    public void uploadRefreshesOnlyOnActionOneAndStopsAtMissingKey() throws Exception {
        Result result = new Result();
        api.uploadUserData(activity, role(1, "Guild"));
        // Action 2 must leave the cached role untouched, so Other never appears.
        api.uploadUserData(activity, role(2, "Other"));
        assertEquals("5,2,30,Guild", cachedRole(buy(100, result).getExtraInfo()));

        // vipLevel is missing here, so only balance becomes 8. roleLevel 31 and partyName New are
        // ignored, because the refresh reads balance, vipLevel, roleLevel and partyName in that
        // order and stops at the first missing key.
        api.uploadUserData(activity, new JSONObject().put("action", 1).put("balance", 8).put("roleLevel", 31).put("partyName", "New"));
        assertEquals("8,2,30,Guild", cachedRole(buy(100, result).getExtraInfo()));
    }

    @Test
    public void exitAnswers26() {
        Result result = new Result();
        api.exit(activity, result);
        assertEquals(Integer.valueOf(26), result.code);
    }
}
