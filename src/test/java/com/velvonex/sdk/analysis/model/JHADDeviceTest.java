/*
 * Checks JHADDevice's JSON round trip under Robolectric. A record holding all thirteen keys is
 * written back value for value. A record holding only os_type still yields all thirteen keys, with
 * empty strings for the rest. A null record yields an empty object.
 */
package com.velvonex.sdk.analysis.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JHADDeviceTest {

    /**
     * The thirteen keys that toJsonObject must write; the length checks prove that no key is added
     * or dropped.
     */
    private static final String[] KEYS = {"screen_width", "screen_height", "device_id", "ios_idfa", "android_imei", "android_id",
            "device_name", "os_ver", "sdk_ver", "package_name", "os_type", "net_type", "app_ver"};

    @Test
    public void roundTripKeepsEachKeyAndAbsentKeysBecomeEmpty() throws Exception {
        JSONObject full = new JSONObject();
        for (String key : KEYS) {
            full.put(key, key + "-value");
        }
        JSONObject written = new JHADDevice(full).toJsonObject();
        assertEquals(KEYS.length, written.length());
        for (String key : KEYS) {
            assertEquals(key + "-value", written.getString(key));
        }

        // JSONObject.put returns the object itself, which lets the one-key record be built inline.
        JSONObject partial = new JHADDevice(new JSONObject().put("os_type", "android")).toJsonObject();
        assertEquals(KEYS.length, partial.length());
        assertEquals("android", partial.getString("os_type"));
        assertEquals("", partial.getString("app_ver"));
    }

    @Test
    public void nullRecordLeavesEveryFieldNullAndWritesNoKey() {
        assertEquals(0, new JHADDevice(null).toJsonObject().length());
    }
}
