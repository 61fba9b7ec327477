package com.syvidex.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /** AndroidId，取不到时为 "" */
    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
