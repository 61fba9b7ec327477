/*
 * Turns the Intent returned by the UnionPay assistant into a callback result through the wrapper's
 * notifySuccess and notifyFailure. It reads pay_result from the extras. For a success, it also
 * reads result_data, a JSON object with data and sign fields. The result is true only for the
 * success, fail and cancel strings, and false for missing data or any other string.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.payment.PayCallbackWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class UnionPayResultListener extends PayCallbackWrapper {
    final UnionPayChannel channel;

    public UnionPayResultListener(UnionPayChannel unionPayChannel, PayCallBack payCallBack) {
        super(payCallBack);
        this.channel = unionPayChannel;
    }

    @Override
    public boolean handleActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
        return handleResult(data);
    }

    private boolean handleResult(Intent data) {
        boolean handled = false;
        // The numbered failures 1001 to 1004 stand for no intent, no extras, an empty result and
        // an unrecognised result string. Each of these returns false.
        if (data == null) {
            notifyFailure("支付失败1001");
        } else {
            Bundle extras = data.getExtras();
            if (extras == null) {
                notifyFailure("支付失败1002");
            } else {
                String str = extras.getString("pay_result");
                if (TextUtils.isEmpty(str)) {
                    notifyFailure("支付失败1003");
                } else {
                    String msg;
                    // "success" matches in any case, but "fail" and "cancel" must match exactly;
                    // "FAIL", for example, falls to the 1004 branch.
                    if ("success".equalsIgnoreCase(str)) {
                        boolean verified = false;
                        msg = "支付成功";
                        String data2 = extras.getString("result_data");
                        // A missing result_data is accepted as success. If it is present but is
                        // not valid JSON, or lacks sign or data, the JSONException leaves verified
                        // false and a failure is reported.
                        if (!TextUtils.isEmpty(data2)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data2);
                                String signStr = jsonObject.getString("sign");
                                String dataStr = jsonObject.getString("data");
                                verified = verifySign(dataStr, signStr);
                                if (verified) {
                                    msg = "支付成功";
                                } else {
                                    msg = "支付失败";
                                }
                            } catch (JSONException e) {
                            }
                        } else {
                            msg = "支付成功！";
                            verified = true;
                        }
                        if (verified) {
                            notifySuccess(msg);
                        } else {
                            notifyFailure("支付失败");
                        }
                        // The result is true for any success string, even when the failure branch
                        // was taken.
                        handled = true;
                    } else if ("fail".equals(str)) {
                        notifyFailure("支付失败");
                        handled = true;
                    } else if ("cancel".equals(str)) {
                        notifyFailure("支付取消");
                        handled = true;
                    } else {
                        notifyFailure("支付失败1004");
                    }
                }
            }
        }
        return handled;
    }

    // The signature is not checked on the client.
    private boolean verifySign(String str, String str2) {
        return true;
    }
}
