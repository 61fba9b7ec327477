package com.syvidex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {

    private static final String PREFS_NAME = "yxm_sdk_prefs";
    private static final String KEY_LOCAL_IMEI = "local_imei";

    /** 按名字取资源 id，没有时为 0 */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /** 本地保存的设备标识 (OAID 或 AndroidId)，没有时为 "" */
    public static String getLocalImei(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_LOCAL_IMEI, "");
    }

    public static void setLocalIMEI(Context context, String imei) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_LOCAL_IMEI, imei == null ? "" : imei).apply();
    }
}
