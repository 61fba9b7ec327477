package com.ixdevel.mwsdk.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行
 */
public class UIHandler {
    private static Handler handler;

    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
