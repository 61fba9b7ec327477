/*
 * Stand-in for ByteDance Hume (com.bytedance.hume.readapk.HumeSDK): reads the sub-channel that the ad platform writes
 * into the installed APK. It reads the same from the app's meta-data "HUME_CHANNEL" here; an app without one has no
 * sub-channel (empty string), like an APK that was not repacked.
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class HumeSDK {

    private static final String VERSION = "1.0.0-standin";

    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("HUME_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion() {
        return VERSION;
    }
}
