/*
 * Parses a response body as a JSON envelope and reports either its data part or its error to the
 * listener. Malformed JSON yields code -4. A parsed envelope whose code, as read by JsonUtils2, is
 * not 200 is reported with that code and message. Otherwise the result of JsonUtils2.getData is
 * delivered.
 */
package com.ixdevel.mwsdk.internal.biz.http.impl;

import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.JsonUtils2;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallback extends BaseCallback<JSONObject> {

    public JsonCallback(Params params, IRequestListener<JSONObject> listener) {
        super(params, listener);
    }

    @Override
    public void deliverRaw(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            LogUtil.debugLog("JsonCallBack", "onSuccess: JSONException:" + e.getMessage() + ", result_" + result);

            fail(-4, "");

        }

        // After a parse failure jsonObject stays null, so the failure posted above is the only
        // callback.
        if (jsonObject != null && listener != null) {
            int code = JsonUtils2.getCode(jsonObject);
            String msg = JsonUtils2.getMsg(jsonObject);
            if (code != 200) {

                fail(code, msg);

                return;
            }
            deliver(JsonUtils2.getData(jsonObject));

        }
    }

}
