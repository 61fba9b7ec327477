/*
 * Runs an Alipay SDK payment on a worker thread and reports the result on the main thread. pay
 * stores the caller's callback in SdkLifeCycle under the key "AlipayItem". It then starts a thread
 * that passes the order_info string to PayTask.pay and pulls the result status out of the reply.
 * The status is posted to the main thread as an AlipayCallbackTask, whose run calls the static
 * handleResult. handleResult takes the callback back out under the same key and turns the status
 * into success or failure.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.weldeno.api.PayCallBack;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.payment.SdkOrder;

public class AlipayItem extends AbstractPayItem {
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName() {
        return "支付宝";
    }

    @Override
    public void pay(final Activity activity, SdkOrder sdkOrder, final PayCallBack callBack) {
        final String orderInfo = sdkOrder.extra.optString("order_info");

        // The callback is parked here rather than captured, because the static handleResult on the
        // main thread finds it only through this key.
        SdkLifeCycle.getInstance().putCallBack("AlipayItem", callBack);
        Thread alipayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                AlipayPayResult payResult = new AlipayPayResult(AlipayItem.this,result);
                String resultInfo = payResult.getResultStatus();

                MainThreadScheduler.runOnMainThread(new AlipayCallbackTask(resultInfo));
            }
        });
        alipayThread.start();
    }

    static void handleResult(String resultStatus) {
        // If nothing is stored under the key, the result is dropped without any report.
        PayCallBack callBack = (PayCallBack) SdkLifeCycle.getInstance().takeCallBack("AlipayItem");
        if(callBack==null)
            return;

        // Both 9000 and 8000 go to success, each with its own message. Any other status goes to
        // failed, with the status in brackets unless it is null or empty.
        if ("9000".equals(resultStatus)) {
            callBack.success("支付宝支付成功");
        } else if ("8000".equals(resultStatus)) {
            callBack.success("支付宝支付结果确认中");
        } else {
            if (!TextUtils.isEmpty(resultStatus)) {
                callBack.failed("支付宝支付失败(" + resultStatus + ")");
            } else {
                callBack.failed("支付宝支付失败");
            }
        }
    }
}
