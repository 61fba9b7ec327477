/*
 * Parses the body as a JSON envelope and sends any code other than 200 through the base token and
 * error handling. Otherwise it delivers the envelope's data array, and a token refresh resends via
 * getJsonArray.
 */
package com.weldeno.http.callback;

import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.util.Logger2;
import com.weldeno.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数组响应回调。
 *
 * <p>在基类通用 token 处理逻辑之上，进一步从返回字符串中解析出 {@link JSONArray}，
 * 并保持与 {@link JsonCallback} 一致的错误/重试语义。
 */
public class JsonArrayCallback extends BaseCallback<JSONArray> {

    /** 调试 TAG。 */
    private static final String TAG = "JsonArrayCallBack";

    /**
     * 构造函数。
     */
    public JsonArrayCallback(HttpRequest2 request, HttpCallback<JSONArray> callback) {
        super(request, callback);
    }

    /**
     * 从响应字符串中解析出 {@link JSONArray}，并复用统一的错误码处理。
     */
    @Override
    public void onSuccessString(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            Logger2.logDebug(TAG, "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);
            // A body that is not a JSON object reports -4, after which json stays null and the
            // method returns below.
            handleResult(-4, "");
        }
        // With no callback the envelope is not inspected at all, so a non-200 code also goes
        // unreported.
        if (json == null || callback == null) {
            return;
        }
        int code = ResponseParser.getCode(json);
        String msg = ResponseParser.getMsg(json);
        if (code != 200) {
            handleResult(code, msg);
            return;
        }
        JSONArray array = ResponseParser.getDataArray(json);
        onSuccess(array);
    }

    @Override
    protected void retry() {
        HttpClient2.getJsonArray(request, callback);
    }
}
