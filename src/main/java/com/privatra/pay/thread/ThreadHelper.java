package com.privatra.pay.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行网络任务, 结果切回主线程通知
 */
public class ThreadHelper {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static <T> void executeWithCallback(final Executable<T> executable, final UINotifyListener<T> listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = executable.execute();
                    // 结果为空时任务内部已通过 listener.onError 说明原因
                    if (result != null && listener != null) {
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSucceed(result);
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (listener != null) {
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }
}
