package com.weldeno.moduel.bindphone;

import android.app.Activity;

import com.weldeno.http.HttpCallback;

/**
 * 绑定手机时发送验证码 (user/bindAuthCode)。
 */
public class VerifyCodeDialog extends SmsCodeSender {

    public VerifyCodeDialog(Activity activity, String phone, int type, HttpCallback<String> callback) {
        super(activity, phone, type, callback);
    }

    public void request() {
        send();
    }
}
