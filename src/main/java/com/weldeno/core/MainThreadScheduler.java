package com.weldeno.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务调度：把任务投递到主线程 Looper 执行（即时、延时、移除）。
 */
public class MainThreadScheduler {

    private static Handler handler;

    private MainThreadScheduler() {
    }

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void remove(Runnable task) {
        handler().removeCallbacks(task);
    }

    public static void removeCallbacks(Runnable task) {
        remove(task);
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程。
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
