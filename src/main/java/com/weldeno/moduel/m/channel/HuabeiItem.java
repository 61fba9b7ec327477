/*
 * Pays with Huabei through the Alipay SDK, following the same steps as AlipayItem. pay stores the
 * callback in SdkLifeCycle under the key "AlipayItem", runs PayTask.pay with order_info on a
 * worker thread, and posts a HuabeiCallbackTask to the main thread. That task calls the static
 * handleResult, which takes the callback out under the same key. Because the key is shared with
 * AlipayItem, whichever of the two channels stores a callback last is the one a result reaches.
 * The status mapping and messages match AlipayItem.handleResult.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.weldeno.api.PayCallBack;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.payment.SdkOrder;
import com.weldeno.res.DrawableRes;

public class HuabeiItem extends PayChannel {
    @Override
    public int getIconRes() {
        return DrawableRes.getDrawableResId("ch_icon_huabei");
    }

    @Override
    public String getName() {
        return "花呗";
    }

    @Override
    public int getType() {
        return 35;
    }

    @Override
    public boolean isBalanceItem() {
        return false;
    }

    @Override
    public void bindView(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    @Override
    public void pay(final Activity activity, SdkOrder sdkOrder, final PayCallBack callBack) {
        final String orderInfo = sdkOrder.extra.optString("order_info");

        // The key must match the one handleResult reads below, or the result is dropped.
        SdkLifeCycle.getInstance().putCallBack("AlipayItem", callBack);
        Thread alipayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // Only the status string goes back to the main thread; the rest of the SDK reply
                // is discarded here.
                HuabeiPayResult payResult = new HuabeiPayResult(HuabeiItem.this, result);
                String resultInfo = payResult.getResultStatus();

                MainThreadScheduler.runOnMainThread(new HuabeiCallbackTask(resultInfo));
            }
        });
        alipayThread.start();
    }
    static void handleResult(String resultStatus) {
        PayCallBack callBack = (PayCallBack) SdkLifeCycle.getInstance().takeCallBack("AlipayItem");
        if(callBack==null)
            return;

        // Both 9000 and 8000 count as success. Any other status fails, and a non-empty status is
        // included in brackets in the message.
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
