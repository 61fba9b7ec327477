package com.velretia.sdk.support;

import android.util.Log;

/**
 * 日志包上传、证书加载的调试日志
 */
public class DebugLog {
    private static final String TAG = "HIOSDK_DEBUG";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
