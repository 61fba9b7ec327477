/*
 * Runs bury tasks on one lazily created background thread in submission order, and posts results
 * to the main thread through MainThreadScheduler.
 */
package com.weldeno.moduel.bury;

import com.weldeno.core.MainThreadScheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分析工具日志用线程池
 */
public final class BuryExecutor {
    private static ExecutorService executor;

    private static Executor getExecutor() {
        if (executor == null) {
            // The lock stops two first callers from each creating an executor.
            synchronized (BuryExecutor.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return executor;
    }

    public static void execute4(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /* 上报结果回调 */
    public static void postToMainThread(Runnable runnable) {
        MainThreadScheduler.post(runnable);
    }
}
