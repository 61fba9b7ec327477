/*
 * Server reply for a created order: identifiers, whether a pay password exists, a session token,
 * and a pay mode that decides whether the order counts as paid at once.
 */
package com.weldeno.moduel.payment;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkOrder {
    public String sdkOrderNo; // 订单号
    public boolean hasSetPayPwd; // 是否设置了支付密码
    public String sessionToken;
    public String tradeNo;
    public String payMode;
    public JSONObject extra;

    public boolean isCardMode() {
        // Only "1" or "2" mean card mode; null or any other value does not.
        return "1".equals(payMode) || "2".equals(payMode);
    }

    public String getExtraJson() {
        return extra != null ? extra.toString() : "";
    }

    @Override
    public String toString() {
        return "sdkOrder:" + sdkOrderNo + ",hasSetPayPwd:" + hasSetPayPwd;
    }

    /**
     * On malformed JSON the error is printed and extra keeps its previous value; getExtraJson
     * returns an empty string while extra is null.
     */
    public void parseExtra(String s) {
        try {
            extra = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
