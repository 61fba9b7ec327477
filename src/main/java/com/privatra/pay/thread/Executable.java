package com.privatra.pay.thread;

/**
 * 在工作线程执行的任务, 返回结果交给 {@link UINotifyListener}
 */
public interface Executable<T> {
    T execute() throws Exception;
}
