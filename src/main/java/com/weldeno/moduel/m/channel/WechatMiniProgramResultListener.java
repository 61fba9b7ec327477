/*
 * Reads resultCode from the returned Intent's extras and reports success or failure through the
 * wrapper.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.payment.PayCallbackWrapper;

import java.util.Locale;

class WechatMiniProgramResultListener extends PayCallbackWrapper {
    final WechatMiniProgramChannel channel;

    public WechatMiniProgramResultListener(WechatMiniProgramChannel iPayChannel, PayCallBack payCallBack) {
        super(payCallBack);
        this.channel = iPayChannel;
    }

    @Override
    public boolean handleActivityResult(Activity act, Intent data, int requestCode, int resultCode) {
        return handleResult(data);
    }

    /**
     * The code is lowercased with the English locale and trimmed, so " SUCCESS " counts as
     * success. "notpay" fails, and any other value fails with the value added to the message. The
     * result is true whenever a non-empty code is present. With no intent, no extras or no code,
     * nothing is reported and the result is false.
     */
    private boolean handleResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String result = bundle.getString("resultCode");
                if (!TextUtils.isEmpty(result)) {
                    result = result.toLowerCase(Locale.ENGLISH);
                    String temp = result.trim();
                    if ("success".equals(temp)) {
                        notifySuccess("支付成功");
                    } else if ("notpay".equals(temp)) {
                        notifyFailure("未完成支付");
                    } else {
                        notifyFailure("未完成支付:" + temp);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
