/*
 * Maps the identity reply to a Boolean that is true only when authStatus is the string "1" and
 * false for any other or missing value.
 */
package com.weldeno.moduel.payment;

import org.json.JSONObject;

import com.weldeno.http.HttpCallback;

final class IdentityStatusCallback implements HttpCallback<JSONObject> {
    final HttpCallback callback;

    IdentityStatusCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if(response!=null){
            String authStatus=response.optString("authStatus");
            if(callback!=null){
                callback.onSuccess("1".equals(authStatus));
            }
        }else {
            // A null reply is reported as a failure with code 0, not as false.
            onFailure(0,"未知错误,接收参数失败(120)");
        }
    }

    @Override
    public void onFailure(int code, String error) {
        if(callback!=null){
            callback.onFailure(code,error);
        }
    }
}
