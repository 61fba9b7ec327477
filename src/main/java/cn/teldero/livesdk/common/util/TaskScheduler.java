/*
 * Runs Runnables on one of two executors, chosen by a scheduler name, through a lazily created
 * singleton. The common name, an empty or null name and any unknown name all go to a cached thread
 * pool. The IO name goes to a single-thread executor created on first use, so IO tasks run one at
 * a time in submission order.
 */
package cn.teldero.livesdk.common.util;

import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {

    /**
     * Scheduler for common task.
     */
    public static final String SCHEDULER_COMMON = "cn.teldero.sdk.live.TASK_SCHEDULER_COMMON";

    /**
     * Scheduler for io task.
     */
    public static final String SCHEDULER_IO = "cn.teldero.sdk.live.TASK_SCHEDULER_IO";

    /**
     * The holder class defers creating the instance until instance() is first called, and class
     * initialization makes that happen once.
     */
    private static final class SingletonHolder {

        static TaskScheduler INSTANCE = new TaskScheduler();

    }

    private ExecutorService executor;
    private ExecutorService ioExecutor;

    private TaskScheduler() {
        // The cached pool creates threads as needed and reuses idle ones for common tasks.
        this.executor = Executors.newCachedThreadPool();
    }

    public static TaskScheduler instance() {
        return SingletonHolder.INSTANCE;
    }

    public void execute(Runnable task) {
        execute(task, SCHEDULER_COMMON);
    }

    public void execute(Runnable task, String scheduler) {
        getExecutor(scheduler).execute(task);
    }

    private Executor getExecutor(String scheduler) {
        ExecutorService executor;
        if (TextUtils.isEmpty(scheduler)) {
            executor = this.executor;
        } else {
            switch (scheduler) {
                case SCHEDULER_COMMON:
                    executor = this.executor;
                    break;
                case SCHEDULER_IO:
                    if (ioExecutor == null) {
                        // Created only when an IO task is first submitted, so no IO thread exists
                        // until one is needed.
                        ioExecutor = Executors.newSingleThreadExecutor();
                    }
                    executor = ioExecutor;
                    break;
                default:
                    executor = this.executor;
                    break;
            }
        }
        return executor;
    }

}
