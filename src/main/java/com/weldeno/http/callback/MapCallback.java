/*
 * Unwraps the JSON envelope like the JSONObject callback and hands non-200 codes to the base error
 * and token path. It then converts the data object to a string map with ResponseParser.toMap
 * before delivery.
 */
package com.weldeno.http.callback;

import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.util.Logger2;
import com.weldeno.util.ResponseParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将数据对象转换为 {@link Map} 的回调。
 *
 * <p>相比普通 {@link JsonCallback}，该回调会进一步把数据对象转换成
 * <code>Map&lt;String, String&gt;</code>，更适合配置类、状态类接口直接消费。
 */
public class MapCallback extends BaseCallback<Map<String, String>> {

    /** 调试 TAG。 */
    private static final String TAG = "MapCallBack";

    /**
     * 构造函数。
     */
    public MapCallback(HttpRequest2 request, HttpCallback<Map<String, String>> callback) {
        super(request, callback);
    }

    /**
     * 把数据对象解析为 Map，并把解析错误转化为错误码。
     */
    @Override
    public void onSuccessString(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            Logger2.logDebug(TAG, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            // Unparseable text reports -4 and leaves json null, ending the method at the next
            // check.
            handleResult(-4, "");
        }
        if (json == null || callback == null) {
            return;
        }
        int code = ResponseParser.getCode(json);
        String msg = ResponseParser.getMsg(json);
        // Server codes other than 200 go through handleResult, so a token error here also triggers
        // a refresh and a getStringMap retry.
        if (code != 200) {
            handleResult(code, msg);
            return;
        }
        JSONObject data = ResponseParser.getDataObject(json);
        Map<String, String> map = ResponseParser.toMap(data);
        onSuccess(map);
    }

    @Override
    protected void retry() {
        HttpClient2.getStringMap(request, callback);
    }
}
