package com.velretia.sdk.support;

import android.util.Log;

/**
 * 上报过程的控制台日志
 */
public class ConsoleLogger {
    private static final String TAG = "HIOSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
