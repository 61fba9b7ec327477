package com.weldeno.moduel.jsbridge;

public interface ResultCallback<T> {
    void onResult(T value);

    void onError(T value);

    void onComplete();
}
