/*
 * Converts a JSON array of coupon objects into a List of Coupon and hands it to the wrapped
 * callback. Each element is read with optString and optInt, so missing keys give empty strings or
 * 0. An element whose parsing throws JSONException is skipped, and the rest of the list is still
 * built. A null array is passed on as a null list, and nothing happens when no callback was given.
 */
package com.weldeno.moduel.payment;

import android.text.TextUtils;

import com.weldeno.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CouponListCallback implements HttpCallback<JSONArray> {
    final HttpCallback callback;

    CouponListCallback(HttpCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(JSONArray response) {
        if (callback != null) {
            if (response != null) {
                List<Coupon> list = new ArrayList<>();
                JSONObject jo;
                for (int i = 0; i < response.length(); i++) {
                    try {
                        jo = response.getJSONObject(i);
                        Coupon coupon = new Coupon();
                        coupon.couponId = jo.optString("use_code");
                        coupon.couponName = jo.optString("name");
                        coupon.couponCode = jo.optString("limit_order_amt");
                        coupon.validity = jo.optString("description");
                        coupon.couponDesc = jo.optString("err_msg");
                        // Only an active value of exactly 1 marks the coupon active, and a missing
                        // key reads as 0.
                        coupon.active = jo.optInt("active") == 1;
                        coupon.rules = jo.optString("use_type");
                        coupon.maxDeduct = jo.optString("use_amt");
                        coupon.discountCents = jo.optInt("coupon_amt");
                        coupon.note = jo.optString("time");
                        // pay_type holds a JSON array encoded as a string, so "[\"a\",\"b\"]"
                        // becomes a two-element list. An empty value leaves supportedPayTypes null
                        // rather than an empty list.
                        String pay_type = jo.optString("pay_type");
                        List<String> payTypes = null;
                        if (!TextUtils.isEmpty(pay_type)) {
                            payTypes = new ArrayList<>();
                            JSONArray arr = new JSONArray(pay_type);
                            if (arr != null) {
                                for (int j = 0; j < arr.length(); j++) {
                                    payTypes.add(arr.optString(j));
                                }
                            }
                        }
                        coupon.supportedPayTypes = payTypes;
                        list.add(coupon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onSuccess(list);
            } else {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onFailure(int code, String error) {
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }
}
