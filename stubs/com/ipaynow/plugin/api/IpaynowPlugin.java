/*
 * Stand-in for ipaynow's IpaynowPlugin (com.ipaynow.plugin), outside code that no registry serves.
 * It takes no money: pay() hands the receiver respCode 02 (cancelled, "not paid") on the main thread;
 * an empty token is respCode 01. Only a test's own call (setRespCodeForTest) makes it answer another code, e.g. 00.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {

    private static IpaynowPlugin instance;
    private static volatile String testRespCode;

    private Activity activity;
    private int miniProgramEnv;
    private ReceivePayResult receiver;

    public static synchronized IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    public IpaynowPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public IpaynowPlugin setMiniProgramEnv(int env) {
        this.miniProgramEnv = env;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        final ReceivePayResult target = receiver;
        if (activity == null || target == null) {
            return;
        }
        final ResponseParams params = new ResponseParams();
        if (TextUtils.isEmpty(payData)) {
            params.respCode = "01";
            params.errorCode = "PE002";
            params.respMsg = "支付参数为空";
        } else if (testRespCode != null) {
            params.respCode = testRespCode;
        } else {
            params.respCode = "02";
            params.respMsg = "用户取消支付";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(params);
            }
        });
    }

    /** Drops the activity and receiver of the finished payment. */
    public void onActivityDestroy() {
        activity = null;
        receiver = null;
    }

    /** Tests only: the respCode the following pay() calls answer; null = cancelled again. */
    public static void setRespCodeForTest(String respCode) {
        testRespCode = respCode;
    }
}
