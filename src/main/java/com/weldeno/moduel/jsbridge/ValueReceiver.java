package com.weldeno.moduel.jsbridge;

public interface ValueReceiver<T> {

    void accept(T value);
}
