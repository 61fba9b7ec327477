/*
 * Contract for every payment method in the picker. It receives the order and an optional coupon,
 * supplies its icon, name, amount and confirm text, can refuse selection in checkAvailable, and
 * runs the payment in pay. In PayChannel subclasses, setPayInfo must come before getAmountText,
 * checkAvailable or pay, since they read payInfo.money.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.payment.Coupon;
import com.weldeno.moduel.payment.GameOrder;
import com.weldeno.moduel.payment.SdkOrder;

public interface Channel2 {
    void setPayInfo(GameOrder payInfo);

    void setDiscount(Coupon coupon);

    boolean isLimited();//是否限额

    boolean checkAvailable(Context context);

    int getIconRes();

    String getName();

    int getType();

    boolean isBalanceItem();//是否显示剩余个数

    void bindView(TextView textView);

    String getAmountText();

    String getConfirmMessage();

    void pay(Activity activity, final SdkOrder sdkOrder, final PayCallBack callBack);
}
