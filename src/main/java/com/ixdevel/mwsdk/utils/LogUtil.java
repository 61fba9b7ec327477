package com.ixdevel.mwsdk.utils;

import android.util.Log;

/**
 * 中间件日志
 */
public class LogUtil {
    private static final String TAG = "CHMWSDK";
    private static boolean debugEnable = true;

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void debugLog(String msg) {
        debugLog(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        if (debugEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void errorLog(String msg) {
        errorLog(TAG, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
