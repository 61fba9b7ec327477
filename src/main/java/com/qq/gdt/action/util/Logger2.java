package com.qq.gdt.action.util;

import android.util.Log;

/**
 * 行为上报日志
 */
public class Logger2 {
    private static final String TAG = "GDTAction";

    public static void log(String tag, String format, Object... args) {
        String msg = args == null || args.length == 0 ? format : String.format(format, args);
        Log.d(TAG, tag + ": " + msg);
    }

    public static void logMessage(String msg) {
        Log.w(TAG, msg);
    }
}
