/*
 * Walks the game's side of the Xiaomi adapter once, as a JUnit test that asserts nothing and only
 * prints. It starts a local CertificationServer and configures XiaomiChannelAPI with its URL. It
 * then calls init, login, uploadUserData, buy, getPlayerInfo, logout and exit in the order a game
 * would, each with a Printer that prints its answer. Only getPlayerInfo answers off the test
 * thread, so the run waits for it before logout. It ends by printing a JHADDevice built from a
 * three-key record.
 */
package prj.chameleon.xiaomi;

import android.app.Activity;

import com.velvonex.sdk.analysis.model.JHADDevice;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import prj.chameleon.certification.CertificationServer;
import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The start: does the game's part under Robolectric and prints each callback.
 * Run with: mvn -q test -Dtest=XiaomiExample
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiExample {

    /** Prints the answer of one call. */
    static class Printer implements IDispatcherCb {
        /**
         * call labels the printed line, and done lets the run wait on a callback that comes from
         * another thread.
         */
        final String call;
        final CountDownLatch done = new CountDownLatch(1);

        Printer(String call) {
            this.call = call;
        }

        @Override
        public void onFinished(int retCode, JSONObject data) {
            System.out.println(call + " -> " + retCode + " " + data);
            done.countDown();
        }
    }

    @Test
    public void run() throws Exception {
        CertificationServer server = new CertificationServer(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiaomiChannelAPI api = new XiaomiChannelAPI();
        // This must come before init so that login reports xiaomi as its channel and certification
        // has a URL to query.
        api.setChannelConfig("xiaomi", server.url());

        api.init(activity, true, new Printer("init"));
        api.login(activity, new Printer("login"), null);
        // Action 1 fills the role cache that the following order's extras are read from.
        api.uploadUserData(activity, new JSONObject("{\"action\": 1, \"balance\": 500, \"vipLevel\": 3, \"roleLevel\": 42, \"partyName\": \"Guild\"}"));
        // realPayMoney 650 becomes order amount 6, as XiaomiChannelAPITest asserts.
        api.buy(activity, "order-1", "role-9", "Hero", "s3", "gems", "p1", "", 1, 650, "", new Printer("buy"));
        System.out.println("order sent: amount " + MiCommplatform.getInstance().lastOrder.getAmount() + ", extras " + MiCommplatform.getInstance().lastOrder.getExtraInfo());
        Printer playerInfo = new Printer("getPlayerInfo");
        api.getPlayerInfo(activity, playerInfo);
        // Waits up to ten seconds so that getPlayerInfo's line prints before logout's. The result
        // of await is ignored, so the run goes on either way.
        playerInfo.done.await(10, TimeUnit.SECONDS);
        api.logout(activity, new Printer("logout"));
        api.exit(activity, new Printer("exit"));
        // Stopped only after getPlayerInfo has answered or timed out.
        server.stop();

        JSONObject record = new JSONObject("{\"device_id\": \"d-1\", \"os_type\": \"android\", \"os_ver\": \"15\"}");
        // Going by JHADDeviceTest, the ten keys absent from this record print as empty strings.
        System.out.println("device record -> " + new JHADDevice(record).toJsonObject());
    }
}
