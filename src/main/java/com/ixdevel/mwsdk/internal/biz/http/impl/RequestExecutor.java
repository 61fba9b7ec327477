package com.ixdevel.mwsdk.internal.biz.http.impl;

import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.HttpResult;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.JsonUtils2;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 中间件请求：POST 签名后 Base64 的参数，响应 {"code":200,"msg":..,"data":{..}}
 */
public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static RequestExecutor instance;
    private final OkHttpClient client = new OkHttpClient();

    private RequestExecutor() {
    }

    public static RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    private okhttp3.Call newCall(Params params) {
        Request request = new Request.Builder()
                .url(params.getUrl())
                .post(RequestBody.create(TEXT, HttpClient.getWebData(params)))
                .build();
        OkHttpClient c = client.newBuilder()
                .connectTimeout(params.getTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(params.getTimeOut(), TimeUnit.MILLISECONDS)
                .build();
        return c.newCall(request);
    }

    /**
     * 异步请求，结果在主线程回调
     */
    public void execute(Params params, IRequestListener<JSONObject> listener) {
        LogUtil.debugLog(TAG, "post: " + params.getUrl());
        JsonCallback callback = new JsonCallback(params, listener);
        try {
            newCall(params).enqueue(callback);
        } catch (IllegalArgumentException e) {
            callback.fail(-1, "url error: " + params.getUrl());
        }
    }

    /**
     * 同步请求
     */
    public HttpResult<JSONObject> execute(Params params) {
        HttpResult<JSONObject> result = new HttpResult<JSONObject>();
        try {
            Response response = newCall(params).execute();
            String body = response.body() == null ? "" : response.body().string();
            JSONObject json = new JSONObject(body);
            result.code = JsonUtils2.getCode(json);
            result.msg = JsonUtils2.getMsg(json);
            result.data = JsonUtils2.getData(json);
        } catch (IOException e) {
            result.code = -1;
            result.msg = buildErrorMessage(e, params.getUrl());
        } catch (Exception e) {
            result.code = -4;
            result.msg = String.valueOf(e.getMessage());
        }
        LogUtil.debugLog(TAG, result.toString());
        return result;
    }

    public static String buildErrorMessage(IOException e, String url) {
        String reason;
        if (e instanceof SocketTimeoutException) {
            reason = "网络连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            reason = "网络连接失败";
        } else {
            reason = "网络错误";
        }
        return reason + (url == null ? "" : " " + url) + ": " + e.getMessage();
    }
}
