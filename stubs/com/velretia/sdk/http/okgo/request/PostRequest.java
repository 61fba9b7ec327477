/* Stand-in for OkGo 3's request.PostRequest (repackaged as com.velretia.sdk.http.okgo.request): a JSON POST sent with OkHttp 3. */
package com.velretia.sdk.http.okgo.request;

import com.velretia.sdk.http.okgo.OkGo;
import com.velretia.sdk.http.okgo.callback.StringCallback;
import com.velretia.sdk.http.okgo.model.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private String json = "{}";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upJson(JSONObject body) {
        this.json = body == null ? "{}" : body.toString();
        return this;
    }

    public PostRequest<T> headers(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public void execute(final StringCallback callback) {
        final OkGo okGo = OkGo.getInstance();
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final Request request = builder.build();
        enqueue(okGo, request, callback, okGo.getRetryCount());
    }

    private void enqueue(final OkGo okGo, final Request request, final StringCallback callback, final int retriesLeft) {
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0) {
                    enqueue(okGo, request, callback, retriesLeft - 1);
                    return;
                }
                final Response<String> response = Response.error(e);
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(response);
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) throws IOException {
                String body;
                try {
                    body = answer.body() == null ? "" : answer.body().string();
                } finally {
                    answer.close();
                }
                final Response<String> response = Response.success(answer.code(), answer.message(), body);
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }
        });
    }
}
