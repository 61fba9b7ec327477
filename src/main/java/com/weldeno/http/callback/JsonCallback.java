/*
 * Parses the body as a JSON envelope and routes any code other than 200 into the base token and
 * error handling. Otherwise it delivers the envelope's data object to the caller on the main
 * thread.
 */
package com.weldeno.http.callback;

import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.util.Logger2;
import com.weldeno.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接返回 {@link JSONObject} 的回调。
 *
 * <p>该回调会在成功时先解析完整响应壳，再把其中的数据对象交给业务层；
 * token 过期后则通过基类能力触发自动刷新并重试。
 */
public class JsonCallback extends BaseCallback<JSONObject> {

    /** 调试 TAG。 */
    private static final String TAG = "JsonCallBack";

    /**
     * 构造函数。
     */
    public JsonCallback(HttpRequest2 request, HttpCallback<JSONObject> callback) {
        super(request, callback);
    }

    /**
     * 解析响应字符串为 JSONObject 并返回其中的数据对象。
     */
    @Override
    public void onSuccessString(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            Logger2.logDebug(TAG, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            // Invalid JSON reports -4 once; json remains null, so the following check ends the
            // method.
            handleResult(-4, "");
        }
        if (json == null || callback == null) {
            return;
        }
        int code = ResponseParser.getCode(json);
        String msg = ResponseParser.getMsg(json);
        if (code != 200) {
            handleResult(code, msg);
            return;
        }
        JSONObject data = ResponseParser.getDataObject(json);
        onSuccess(data);
    }

    @Override
    protected void retry() {
        // Retries always go through postJsonObject, so a request first sent with getJsonObject is
        // resent on the POST path after a token refresh.
        HttpClient2.postJsonObject(request, callback);
    }
}
