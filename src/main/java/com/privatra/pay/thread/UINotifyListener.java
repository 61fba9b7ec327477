package com.privatra.pay.thread;

/**
 * 任务结果回调
 */
public interface UINotifyListener<T> {
    /**
     * 任务成功, 在主线程回调
     */
    void onSucceed(T result);

    /**
     * 任务失败
     */
    void onError(String message);
}
