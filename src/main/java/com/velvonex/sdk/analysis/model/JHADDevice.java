/*
 * Holds a device's screen size, identifiers, names, OS, SDK, package, network and app version as
 * strings, and converts them to and from a flat JSON object. The constructor reads each value from
 * a snake_case key, and toJsonObject writes the same thirteen keys back, so output from one can
 * feed the other. No value is parsed or checked: screen sizes and versions stay strings exactly as
 * given.
 */
package com.velvonex.sdk.analysis.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only constructor takes a JSONObject, so an instance with every field unset is made by
 * passing null; the setters then fill fields one at a time.
 */
public class JHADDevice {

    /**
     * 设备分辨率宽
     */
    private String screenWidth;
    /**
     * 设备分辨率高
     */
    private String screenHeight;

    /**
     * 设备标识
     */
    private String deviceId;
    /**
     * ios_idfa
     */
    private String iosIDFA;

    /**
     * android设备标识--国际移动设备识别码
     */
    private String androidImei;
    /**
     * android设备标识--安卓id
     */
    private String androidId;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 操作系统版本
     */
    private String osVer;
    /**
     * SDK版本号
     */
    private String sdkVer;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 操作系统类型
     */
    private String osType;
    /**
     * 网络类型
     */

    private String netType;
    /**
     * 游戏版本号
     */
    private String appVer;

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidImei(String androidImei) {
        this.androidImei = androidImei;
    }

    public String getAndroidImei() {
        return androidImei;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetType() {
        return netType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getIosIDFA() {
        return iosIDFA;
    }

    public void setIosIDFA(String iosIDFA) {
        this.iosIDFA = iosIDFA;
    }

    /**
     * Reads each field with optString, which yields an empty string when a key is absent, so
     * {"os_type":"android"} leaves osType as "android" and the other twelve fields as "". A null
     * argument skips all reads and leaves every field null, which changes what toJsonObject later
     * writes.
     */
    public JHADDevice(JSONObject jsonObject) {
        if (jsonObject != null) {

            androidId = jsonObject.optString("android_id");
            androidImei = jsonObject.optString("android_imei");
            appVer = jsonObject.optString("app_ver");
            deviceId = jsonObject.optString("device_id");
            iosIDFA = jsonObject.optString("ios_idfa");
            deviceName = jsonObject.optString("device_name");
            netType = jsonObject.optString("net_type");
            osType = jsonObject.optString("os_type");
            osVer = jsonObject.optString("os_ver");
            packageName = jsonObject.optString("package_name");
            screenHeight = jsonObject.optString("screen_height");
            screenWidth = jsonObject.optString("screen_width");
            sdkVer = jsonObject.optString("sdk_ver");
        }

    }

    /**
     * Builds a new object on each call from the current field values, using the keys the
     * constructor reads. Null fields are not stored, because JSONObject.put with a null value
     * removes the key. An instance built from null therefore serializes to {}, while one built
     * from {} serializes with all thirteen keys mapped to empty strings.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screen_width", screenWidth);
            jsonObject.put("screen_height", screenHeight);
            jsonObject.put("device_id", deviceId);
            jsonObject.put("ios_idfa", iosIDFA);
            jsonObject.put("android_imei", androidImei);
            jsonObject.put("android_id", androidId);
            jsonObject.put("device_name", deviceName);
            jsonObject.put("os_ver", osVer);
            jsonObject.put("sdk_ver", sdkVer);
            jsonObject.put("package_name", packageName);
            jsonObject.put("os_type", osType);
            jsonObject.put("net_type", netType);
            jsonObject.put("app_ver", appVer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
