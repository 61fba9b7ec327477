/*
 * UnionPay channel of type 22, marked as limited and not a balance item, and it hides the item's
 * extra label. pay starts the UnionPay assistant with the order's tn. It then registers an
 * activity-result listener that reports the result to the callback.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.payment.SdkOrder;
import com.weldeno.res.DrawableRes;
import com.unionpay.UPPayAssistEx;

public class UnionPayChannel extends PayChannel {
    @Override
    public int getIconRes() {
        return DrawableRes.iconUnion;
    }

    @Override
    public String getName() {
        return "银联";
    }

    @Override
    public int getType() {
        return 22;
    }

    @Override
    public boolean isLimited() {
        return true;
    }

    @Override
    public boolean isBalanceItem() {
        return false;
    }

    @Override
    public void bindView(TextView paymode_item_new_tv) {
        paymode_item_new_tv.setVisibility(View.GONE);
    }

    @Override
    public void pay(Activity activity, SdkOrder order, PayCallBack callBack) {
        UPPayAssistEx.startPay(activity, null, null, order.extra.optString("tn"), "00");
        // The result comes back through SdkLifeCycle's activity results and is handled by
        // UnionPayResultListener.
        SdkLifeCycle.getInstance().addActivityResultListener(new UnionPayResultListener(this, callBack));
    }
}
