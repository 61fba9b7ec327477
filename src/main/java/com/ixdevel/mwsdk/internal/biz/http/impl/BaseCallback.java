/*
 * Adapts OkHttp's asynchronous callback to an IRequestListener. Transport failures and missing or
 * empty bodies become negative error codes, and a readable body is passed on to deliverRaw. Both
 * success and failure reach the listener through UIHandler.post rather than on the OkHttp callback
 * thread, and nothing is posted when the listener is null. Subclasses override deliverRaw to parse
 * the body, then call deliver or fail themselves.
 */
package com.ixdevel.mwsdk.internal.biz.http.impl;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.ixdevel.mwsdk.internal.UIHandler;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.IOException;

public class BaseCallback<T> implements Callback {
    protected Params params;
    protected IRequestListener<T> listener;

    public BaseCallback(Params params, IRequestListener<T> listener) {
        this.params = params;
        this.listener = listener;
    }

    //请求失败的回调
    @Override
    public void onFailure(Call call, final IOException e) {

        LogUtil.errorLog("BaseCallBack", "onFailure:" + call);

        // Code -1 marks a transport-level failure, and the message text comes from
        // RequestExecutor.buildErrorMessage.
        fail(-1, RequestExecutor.buildErrorMessage(e, null));

    }


    //服务器返回给客户端的回调
    @Override
    public void onResponse(Call call, Response response) throws IOException {

        LogUtil.debugLog("BaseCallBack", "onResponse:" + response);

        if (response != null && response.body() != null) {
            // OkHttp's string() consumes the body, so it cannot be read again afterwards. The HTTP
            // status code is not checked here, so any response that has a body reaches deliverRaw.
            String result = response.body().string();
            if (TextUtils.isEmpty(result)) {
                LogUtil.errorLog("BaseCallBack", "onSuccess: result null");

                // Code -3 means a body was present but empty, while -2 below means there was no
                // response or no body.
                fail(-3, "");

            } else {
                LogUtil.debugLog("BaseCallBack", "onSuccess:" + result.replace("\n", ""));

                deliverRaw(result);
            }


        } else {
            LogUtil.debugLog("BaseCallBack", "onSuccess: responseInfo null");

            fail(-2, "");

        }
    }

    protected void deliverRaw(String result) {
        // This unchecked cast passes the raw text as T, which matches only when T is String; typed
        // subclasses override this method.
        deliver((T) result);
    }

    protected void deliver(final T result) {
        if (listener != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.success(result);
                }
            });
        }
    }

    /**
     * Kept apart from notifyFailure so subclasses can intercept a failure before it is posted.
     */
    protected void fail(final int code, final String msg) {
        notifyFailure(code, msg);
    }

    protected void notifyFailure(final int code, final String msg) {
        if (listener != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.failed(code, msg);
                }
            });
        }
    }
}
