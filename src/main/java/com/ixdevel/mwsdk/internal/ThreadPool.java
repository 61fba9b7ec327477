/*
 * Lazily creates one shared pool of three threads and runs submitted tasks on it, so at most three
 * tasks run at once and the rest wait in its queue.
 */
package com.ixdevel.mwsdk.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 工具类
 */
public final class ThreadPool {

    private static ExecutorService executor = null;

    /**
     * The second null check inside the lock keeps two racing first callers from creating two
     * pools.
     */
    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    // Nothing here shuts the pool down, so its threads stay alive for the life of
                    // the process once they are created.
                    executor = Executors.newFixedThreadPool(3);
                }
            }
        }
        return executor;
    }

    public static void execute2(Runnable run) {
        getExecutor().execute(run);
    }
}
