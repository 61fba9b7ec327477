/*
 * Holds one lazily created fixed thread pool shared by all callers, such as BackgroundTask.
 * execute3 submits a runnable to it.
 */
package com.weldeno.async;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

    private static ExecutorService executor;

    /**
     * The pool is created on first use inside a class-level lock, so only one pool is built.
     */
    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    int theadCount = Runtime.getRuntime().availableProcessors();
                    // The pool has at least three threads; for example, 2 processors gives 3
                    // threads and 8 gives 8.
                    if (theadCount <= 3) {
                        theadCount = 3;
                    }
                    executor = Executors.newFixedThreadPool(theadCount);
                }
            }
        }
        return executor;
    }

    public static void execute3(Runnable runnable) {
        getExecutor().execute(runnable);
    }
}
