package com.weldeno.core;

/**
 * Callback for returning a value.
 */
public interface ValueCallback2<T> {

    /**
     * Receives the single result value.
     */
    void accept(T t);
}
