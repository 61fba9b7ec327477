/*
 * Posts a request to the sdk/flowball path and reduces the JSON reply to one int for the callback.
 * The result is the push_type of the first entry in list, or 0 when the reply, the list or the
 * field is missing, or when the request fails. For example, {"list":[{"push_type":2}]} gives 2.
 */
package com.weldeno.moduel.flowball.config;

import com.weldeno.core.ValueCallback2;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流量球类型
 */
public class FlowBallFetcher implements HttpCallback<JSONObject> {
    ValueCallback2<Integer> callback;

    public FlowBallFetcher(ValueCallback2<Integer> callback) {
        this.callback = callback;
    }

    public void fetch() {
        HttpRequest2 request2 = new HttpRequest2();
        request2.setPath("sdk/flowball");
        request2.prepare();
        HttpClient2.postJsonObject(request2,this);
    }

    @Override
    public void onSuccess(JSONObject object) {
        int type = 0;
        if (object != null){
            JSONArray list = object.optJSONArray("list");
            if (list != null && list.length() > 0){
                JSONObject ball = list.optJSONObject(0);
                type = ball.optInt("push_type");
            }
        }
        callback.accept(type);
    }

    @Override
    public void onFailure(int code, String msg) {
        callback.accept(0);
    }
}
