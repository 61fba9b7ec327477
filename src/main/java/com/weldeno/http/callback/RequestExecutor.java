package com.weldeno.http.callback;

import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.HttpResponse;
import com.weldeno.util.Logger2;
import com.weldeno.util.ResponseParser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络访问层：基于 OkHttp 执行 {@link HttpRequest2}。
 *
 * <p>请求参数经 {@link HttpClient2#buildSignedParams} 签名、编码后作为单个参数 <code>data</code> 发送
 * （GET 拼在 URL 上，POST 放在表单里）；响应交给对应类型的回调（{@link JsonCallback}、{@link MapCallback}、
 * {@link JsonArrayCallback}、{@link BaseCallback}）解析。
 */
public class RequestExecutor {

    private static final String TAG = "RequestExecutor";
    private static volatile RequestExecutor instance;

    private final OkHttpClient client;

    private RequestExecutor() {
        client = new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .build();
    }

    public static RequestExecutor getInstance() {
        if (instance == null) {
            synchronized (RequestExecutor.class) {
                if (instance == null) {
                    instance = new RequestExecutor();
                }
            }
        }
        return instance;
    }

    public void getJsonObject(HttpRequest2 request, HttpCallback<JSONObject> callback) {
        enqueue(false, request, new JsonCallback(request, callback));
    }

    public void postJsonObject(HttpRequest2 request, HttpCallback<JSONObject> callback) {
        enqueue(true, request, new JsonCallback(request, callback));
    }

    public void getJsonArray(HttpRequest2 request, HttpCallback<JSONArray> callback) {
        enqueue(false, request, new JsonArrayCallback(request, callback));
    }

    public void getStringMap(HttpRequest2 request, HttpCallback<Map<String, String>> callback) {
        enqueue(true, request, new MapCallback(request, callback));
    }

    public void getString(HttpRequest2 request, HttpCallback<String> callback) {
        enqueue(false, request, new BaseCallback<String>(request, callback));
    }

    /**
     * 同步请求（不可在主线程调用），返回业务码、提示与数据对象。
     */
    public HttpResponse<JSONObject> requestSync(HttpRequest2 request) {
        HttpResponse<JSONObject> result = new HttpResponse<>();
        Response response = null;
        try {
            response = clientFor(request).newCall(buildPost(request)).execute();
            String body = response.body() == null ? null : response.body().string();
            Logger2.logDebug(TAG, "requestSync:" + request.getUrl(), body);
            JSONObject json = new JSONObject(body);
            result.code = ResponseParser.getCode(json);
            result.message = ResponseParser.getMsg(json);
            result.data = ResponseParser.getDataObject(json);
        } catch (IOException e) {
            result.code = -1;
            result.message = getErrorMessage(e, null);
        } catch (Exception e) {
            result.code = -4;
            result.message = e.getMessage();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return result;
    }

    /**
     * 把网络异常转换为给用户看的提示。
     */
    public static String getErrorMessage(IOException e, String defaultMessage) {
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        }
        if (defaultMessage != null) {
            return defaultMessage;
        }
        return "网络异常(" + (e == null ? "" : e.getClass().getSimpleName()) + ")";
    }

    private void enqueue(boolean post, HttpRequest2 request, Callback callback) {
        Request httpRequest;
        try {
            httpRequest = post ? buildPost(request) : buildGet(request);
        } catch (IllegalArgumentException e) {
            // 地址不可用（如未配置根地址的相对路径）
            Logger2.logError(TAG, "bad url:" + request.getUrl());
            callback.onFailure(null, new IOException(e));
            return;
        }
        Logger2.logDebug(TAG, "enqueue:" + httpRequest.method() + " " + request.getUrl());
        clientFor(request).newCall(httpRequest).enqueue(callback);
    }

    private OkHttpClient clientFor(HttpRequest2 request) {
        int timeout = request.getTimeout() > 0 ? request.getTimeout() : 8000;
        return client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private static Request buildPost(HttpRequest2 request) {
        FormBody body = new FormBody.Builder().add("data", HttpClient2.buildSignedParams(request)).build();
        return new Request.Builder().url(request.getUrl()).post(body).build();
    }

    private static Request buildGet(HttpRequest2 request) {
        String url = request.getUrl();
        String data;
        try {
            data = URLEncoder.encode(HttpClient2.buildSignedParams(request), "UTF-8");
        } catch (IOException e) {
            data = "";
        }
        url += (url.contains("?") ? (url.endsWith("&") ? "" : "&") : "?") + "data=" + data;
        return new Request.Builder().url(url).get().build();
    }
}
