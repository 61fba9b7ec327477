/*
 * Stand-in for OkGo 3 (the HTTP helper the bundled HIO SDK ships repackaged as com.velretia.sdk.http.okgo; outside
 * code no registry serves): a small replacement over OkHttp 3 with only the members EventUploader calls.
 */
package com.velretia.sdk.http.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.velretia.sdk.http.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo instance = new OkGo();

    private Application context;
    private OkHttpClient client = new OkHttpClient();
    private int retryCount;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    /** Times a failed call (no answer from the server) is sent again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        if (client != null) {
            this.client = client;
        }
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Handler getDelivery() {
        return mainHandler;
    }
}
