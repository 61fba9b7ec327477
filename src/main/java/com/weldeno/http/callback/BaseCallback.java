/*
 * Adapts an OkHttp Callback to HttpCallback. Transport failures and empty responses become
 * negative codes: -1 for failure, -2 for no response or body, and -3 for an empty body. A
 * non-empty body goes to onSuccessString, which subclasses override to parse, and every result or
 * error is posted to the main thread. Errors recognized by TokenErrorChecker start TokenRefresher
 * instead; on success the session fields on the same request are rewritten and retry resends it
 * through the HttpClient2 method each subclass picks.
 */
package com.weldeno.http.callback;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.TokenErrorChecker;
import com.weldeno.moduel.game.TokenRefresher;
import com.weldeno.util.Logger2;

import java.io.IOException;

/**
 * 请求回调基类。
 *
 * <p>负责把底层 <code>Call</code> 的异步回调转换成 SDK 内部统一的成功/失败/token 处理流程，
 * 子类只需要关注“返回值是什么类型”，无需重复处理网络层公共逻辑。
 *
 * <p>这里同时承接了 token 自动刷新后的重试动作：收到 token 错误后，会先触发统一刷新流程，
 * 刷新成功后再用同一份 {@link HttpRequest2} 重新发起请求。
 *
 * @param <T> 业务数据类型
 */
public class BaseCallback<T> implements Callback {

    /**
     * 日志 TAG。
     */
    private static final String TAG = "BaseCallBack";
    /**
     * 请求对象，用于 token 刷新后的重试。
     */
    protected HttpRequest2 request;
    /**
     * 业务层回调。
     */
    protected HttpCallback<T> callback;

    public BaseCallback(HttpRequest2 request, HttpCallback<T> callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * OkHttp 网络失败回调。
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.logError(TAG, "onFailure:" + request.getUrl());
        // Network failures enter the same token check as server errors, with code -1 and a message
        // built by RequestExecutor from the exception.
        handleResult(-1, RequestExecutor.getErrorMessage(e, null));
    }

    /**
     * OkHttp 成功回调。
     *
     * @param call     请求句柄
     * @param response OkHttp 响应
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger2.logDebug(TAG, "onResponse:" + response);
        if (response == null || response.body() == null) {
            Logger2.logDebug(TAG, "onSuccess: responseInfo null");
            handleResult(-2, "");
            return;
        }
        // string() consumes the body, so it can be read only once per response.
        String body = response.body().string();
        if (TextUtils.isEmpty(body)) {
            Logger2.logError(TAG, "onSuccess: result null");
            handleResult(-3, "");
            return;
        }
        Logger2.logDebug(TAG, "onSuccess:" + body.replace("\n", ""));
        onSuccessString(body);
    }

    /**
     * 把原始字符串响应交给子类解析。
     */
    protected void onSuccessString(String result) {
        // The default treats the body text as the result, which fits only when T is String; other
        // result types rely on a subclass override.
        onSuccess((T) result);
    }

    /**
     * 将解析结果通过主线程分发给业务层。
     */
    protected void onSuccess(T result) {
        if (callback != null) {
            MainThreadScheduler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /**
     * 识别 token 错误后优先执行刷新流程，否则把错误透传给业务层。
     */
    protected void handleResult(int code, String message) {
        // Every error path, including the -1 to -4 codes, passes this check before reaching the
        // caller.
        if (TokenErrorChecker.isTokenError(code, message)) {
            handleTokenError(message);
            return;
        }
        notifyError(code, message);
    }

    /**
     * token 过期时触发刷新流程，成功后自动重试原请求。
     */
    protected void handleTokenError(String message) {
        Logger2.logDebug(TAG, "handleTokenError");
        // On refresh failure the caller sees the refresh error's code and message, not the
        // original token error.
        TokenRefresher.refreshWithCallback(new HttpCallback<String>() {

            @Override
            public void onSuccess(String token) {
                Logger2.logDebug(TAG, "handleTokenError refresh success");
                // Rewrites the session fields with refreshed values and drops the empty-key entry
                // before resending the same request object.
                request.addSessionParams();
                request.removeEmptyKey();
                retry();
            }

            @Override
            public void onError(int code, String message) {
                Logger2.logError(TAG, "handleTokenError failed:" + message + ", code:" + code);
                notifyError(code, message);
            }
        }, message);
    }

    /**
     * 在主线程把错误通知给业务层。
     */
    protected void notifyError(final int code, final String message) {
        if (callback != null) {
            MainThreadScheduler.post(new Runnable() {

                @Override
                public void run() {
                    callback.onFailure(code, message);
                }
            });
        }
    }

    /**
     * 默认重试为 getString，重新发起原请求。
     */
    protected void retry() {
        // The raw cast lets this compile for any T. It resends with getString, so subclasses whose
        // result is not a String override retry.
        com.weldeno.http.HttpClient2.getString(request, (HttpCallback) callback);
    }
}
