/*
 * Writes debug messages under one fixed tag, gated by a constant switch that is currently on.
 */
package com.syvidex.sdk.wrapper.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "mxw3H5Wrapper";

    private static final boolean Log_Switch = true;

    public static void log(String msg) {
        if (Log_Switch) {
            Log.d(TAG, msg);
        }
    }
}
