package com.weldeno.moduel.bindphone;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.async.BackgroundTask;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResponse;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;

/**
 * 发送短信验证码（type 1 手机号登录注册, 2 绑定手机），请求在后台线程同步执行，结果回到主线程。
 */
public class SmsCodeSender extends BackgroundTask<HttpResponse<String>> {

    Activity activity;
    String phone;
    int type;
    HttpCallback<String> callback;

    public SmsCodeSender(Activity activity, String phone, int type, HttpCallback<String> callback) {
        this.activity = activity;
        this.phone = phone;
        this.type = type;
        this.callback = callback;
    }

    public void send() {
        execute();
    }

    @Override
    public void onPreExecute() {
        LoadingDialog2.show(activity);
    }

    @Override
    public HttpResponse<String> doInBackground() {
        return AccountApi.sendAuthCode(phone, type);
    }

    @Override
    public void onPostExecute(HttpResponse<String> response) {
        LoadingDialog2.dismiss();
        if (response.isSuccess()) {
            if (type == 1) {
                // 手机号登录凭此 userid 校验验证码 (PhoneVerifyRequest / PhoneRegisterRequest)
                SessionStore.getInstance().putProperty("phone_register_user_id", response.data);
            }
            // 验证码倒计时从此刻开始
            SessionState.getInstance().updateActiveTime();
            if (callback != null) {
                callback.onSuccess(response.data);
            }
        } else {
            if (!TextUtils.isEmpty(response.message)) {
                ToastUtil2.show(activity, response.message);
            }
            if (callback != null) {
                callback.onFailure(response.code, response.message);
            }
        }
    }
}
