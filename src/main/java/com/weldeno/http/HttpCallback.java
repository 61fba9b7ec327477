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
    void onSuccess(Result result);

    /**
     * 请求失败回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
