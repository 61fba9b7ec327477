/*
 * Turns the JSON reply of an order request into an SdkOrder for the wrapped callback, and records
 * in SessionStore whether, and how many times, binding should be shown after payment. A reply
 * counts as valid only when it carries a non-empty sdk_orderno. Otherwise the wrapped callback
 * gets onFailure with code 0.
 */
package com.weldeno.moduel.payment;

import android.text.TextUtils;

import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

final class CardOrderCallback implements HttpCallback<JSONObject> {
    final HttpCallback callback;

    CardOrderCallback(HttpCallback callback){
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (response != null) {
            String soNo = response.optString("sdk_orderno");
            if (!TextUtils.isEmpty(soNo)) {
                String pay_bound = response.optString("pay_bound");
                SessionStore.getInstance()
                        .putProperty("show_bound_by_pay", Boolean.valueOf("1".equals(pay_bound)));
                String pay_bound_count = response.optString("pay_bound_count");

                // count stays 0 when pay_bound_count is missing or is not an integer, and the
                // parse error is only logged.
                int count=0;
                if(!TextUtils.isEmpty(pay_bound_count)){
                    try{
                        count=Integer.parseInt(pay_bound_count);
                    }catch (Exception ex){
                        Logger2.logError(ex);
                    }

                }
                // A count below 1 overrides the flag set above, so pay_bound "1" with
                // pay_bound_count "abc" or "0" still ends with show_bound_by_pay false.
                if (count<1){
                    SessionStore.getInstance().putProperty("show_bound_by_pay",false);
                }else{
                    SessionStore.getInstance().putProperty("show_bound_by_pay_count", count);
                }

                SdkOrder order = new SdkOrder();
                order.sdkOrderNo = soNo;
                order.extra = response;
                order.sessionToken = response.optString("market");
                order.payMode = response.optString("pay_status");
                order.tradeNo = response.optString("pay_amt");
                // Any pay_passwd other than "1" leaves hasSetPayPwd at SdkOrder's default.
                if ("1".equals(response.optString("pay_passwd"))){
                    order.hasSetPayPwd = true;
                }
                if (callback != null) {
                    callback.onSuccess(order);
                }
                // Returning here skips the failure report below, which is meant for replies
                // without an order number.
                return;
            }
        }
        onFailure(0, "未知错误,接收参数失败(120)");
    }

    @Override
    public void onFailure(int code, String error) {
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }
}
