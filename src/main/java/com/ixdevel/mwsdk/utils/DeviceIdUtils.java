/*
 * Supplies device identifiers and falls back to random 15-character IDs when the platform gives
 * none, keeping the device ID and SIM serial in preferences through PreferenceHelper. getDeviceId
 * reads the telephony ID only when READ_PHONE_STATE is granted and both the app's target SDK and
 * the running OS are below Android 10. Otherwise it reuses the stored value or makes a new one.
 * getSimSerial returns the stored serial, which getDeviceId may have written, or creates and
 * stores a random one.
 */
package com.ixdevel.mwsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class DeviceIdUtils {

    /**
     * 获取设备的DeviceId
     */
    public static String getDeviceId(Context context) {

        String deviceId;
        if (PermissionManager.hasPermission(context, Manifest.permission.READ_PHONE_STATE) && isBelowAndroid10(context)) {
            LogUtil.debugLog("has permission");

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // Stores the real SIM serial, so later getSimSerial calls return it instead of a
            // random value.
            saveSimSerial(context, tm.getSimSerialNumber());
        } else {
            //判断 loadImei 是否为空
            if (!TextUtils.isEmpty(loadImei(context))) {
                // A stored value returns early, so an ID saved on an earlier call stays the same
                // across calls.
                return loadImei(context);
            }
            deviceId = generateRandomId();
        }

        //重新生成的IMEI保存
        if (TextUtils.isEmpty(deviceId)) {
            // Covers a null or empty telephony ID, and the result is saved in either case so the
            // next restricted call reuses it.
            deviceId = generateRandomId();
        }
        saveImei(context, deviceId);

        return deviceId;
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceSerial(Context context) {
        return getSimSerial(context);
    }

    /**
     * 获取设备的AndroidId
     */
    public static String getAndroidId(Context context) {

        String androidId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (TextUtils.isEmpty(androidId)) {
            // This fallback is not persisted, so each call on a device without an ANDROID_ID
            // returns a different random ID.
            androidId = generateRandomId();
        }

        return androidId;
    }

    /**
     * 获取设备的简卡序列号
     */
    public static String getSimSerial(Context context) {

        String simSerial;
        if (!TextUtils.isEmpty(loadSimSerial(context))) {
            simSerial = loadSimSerial(context);
        } else {
            simSerial = generateRandomId();
            saveSimSerial(context, simSerial);
        }

        return simSerial;
    }

    private static void saveImei(Context context, String imei) {
        PreferenceHelper.putString(context, "Device_IMEI", imei);
    }

    private static String loadImei(Context context) {
        return PreferenceHelper.getString(context, "Device_IMEI", "");
    }

    private static void saveSimSerial(Context context, String simSerial) {
        PreferenceHelper.putString(context, "SimSerial", simSerial);
    }

    private static String loadSimSerial(Context context) {
        return PreferenceHelper.getString(context, "SimSerial", "");
    }

    private static String generateRandomId() {
        // The fixed six-character prefix followed by nine random decimal digits always yields a
        // 15-character string.
        StringBuffer sb = new StringBuffer("666666");
        for (int i = 0; i < 9; i++) {
            int temp = new Random().nextInt(10);
            sb.append(temp);
        }

        return sb.toString();
    }

    private static boolean isBelowAndroid10(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        int targetVersion = info.targetSdkVersion;

        // Both conditions must hold: an app targeting API 28 on an API 30 device gets false, as
        // does one targeting API 30 on an older device.
        return targetVersion < Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

}
