package com.qq.gdt.action.report;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.gdt.action.ConfigProvider;
import com.qq.gdt.action.SdkContext;
import com.qq.gdt.action.net.UploadResult;
import com.qq.gdt.action.net.callback.UploadCallback;
import com.qq.gdt.action.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上报记录: POST {"app":包名,"data":[记录...]} 到 根地址 + gdt/action/report;
 * 返回 {"code":0,"msg":"","config":{...}}, config 交给 ConfigProvider
 */
public class ReportClient {
    private static final String TAG = "ReportClient";
    private static final String PATH = "gdt/action/report";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * @param data     要上报的记录
     * @param async    true 时在网络线程回调, false 时回调投递到主线程
     * @param callback 结果
     * @return 是否发出了请求(没有 context 或根地址时为 false)
     */
    public static boolean upload(JSONArray data, final boolean async, final UploadCallback callback) {
        SdkContext sdk = SdkContext.getInstance();
        String baseUrl = sdk.getBaseUrl();
        if (sdk.getContext() == null || TextUtils.isEmpty(baseUrl) || data == null) {
            Logger2.logMessage("ReportClient: no context or base url, cannot upload");
            return false;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("app", sdk.getContext().getPackageName());
            body.put("data", data);
        } catch (Exception e) {
            return false;
        }
        Request request = new Request.Builder()
                .url(baseUrl + PATH)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        Logger2.log(TAG, "upload %d records", data.length());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(async, new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int httpCode = response.code();
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                int code = -1;
                String msg = text;
                try {
                    JSONObject json = new JSONObject(text);
                    code = json.optInt("code", -1);
                    msg = json.optString("msg");
                    ConfigProvider.getInstance(SdkContext.getInstance().getContext()).update(json.optJSONObject("config"));
                } catch (Exception ignored) {
                }
                final UploadResult result = new UploadResult(code, msg);
                deliver(async, new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(httpCode, result);
                    }
                });
            }
        });
        return true;
    }

    private static void deliver(boolean async, Runnable task) {
        if (async) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
