package com.weldeno.http;

/**
 * HTTP 请求回调接口，封装成功与错误的主线程回调。
 *
 * @param <Result> 响应结果类型
 */
public interface HttpCallback<Result> {

    /**
     * 请求成功回调
     *
     * @param result 响应结果
     */
    default void onSuccess(Result result) { onResponse(result); }

    /** 调用方使用的成功回调名，与 {@link #onSuccess} 互为委托：实现其一即可。 */
    default void onResponse(Result result) { onSuccess(result); }

    /**
     * 请求失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    default void onError(int code, String message) { onFailure(code, message); }

    /** 调用方使用的失败回调名，与 {@link #onError} 互为委托：实现其一即可。 */
    default void onFailure(int code, String message) { onError(code, message); }
}
