/*
 * Reduces the payment reply to its "market" string for the wrapped callback and forwards failures
 * unchanged. A null reply yields null, and a reply without the key yields the empty string that
 * optString returns.
 */
package com.weldeno.moduel.payment;

import com.weldeno.http.HttpCallback;

import org.json.JSONObject;

final class CreatePaymentCallback implements HttpCallback<JSONObject> {
    final HttpCallback callback;

    CreatePaymentCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) {
            String market = response != null ? response.optString("market") : null;
            callback.onSuccess(market);
        }
    }

    @Override
    public void onFailure(int code, String error) {
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }
}
