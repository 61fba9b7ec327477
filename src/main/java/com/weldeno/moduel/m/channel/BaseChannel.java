/*
 * Base for channels that pay from a counted in-app balance instead of money. The remaining count
 * comes from the PayTimer singleton. bindView shows the load state PayTimer is in at that moment,
 * and the onSuccess and onFailure listener methods update the same label once a pending load ends.
 * calcCount converts the order amount, minus any coupon, into a count that is shown, checked
 * against the balance and sent to PaymentApi.createPayment.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.floatball.FloatBallManager;
import com.weldeno.moduel.payment.PaymentApi;
import com.weldeno.moduel.payment.SdkOrder;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;

import java.math.BigDecimal;

public abstract class BaseChannel extends PayChannel implements BalanceListener {
    protected TextView textView;

    /**
     * Subclasses call this from their constructor; PayTimer clears its listener list after each
     * notification, so each registration yields at most one update.
     */
    protected void registerListener(){
        PayTimer.getInstance().addListener(this);
    }

    @Override
    public void onSuccess() {
        showCount(getBalanceCount());
    }

    @Override
    public void onFailure(String message) {
        showText("(剩余个数加载失败)");
    }

    /**
     * The view is kept so that a later onSuccess or onFailure can update it. If a notification
     * arrives before any view is bound, showText does nothing, and this method reads PayTimer's
     * state instead.
     */
    @Override
    public void bindView(TextView textView) {
        this.textView=textView;
        if(PayTimer.getInstance().isLoading()){
            showText("(剩余个数加载中)");
        }else if(PayTimer.getInstance().isLoaded()){
            showCount(getBalanceCount());
        }else{
            showText("(剩余个数加载失败)");
        }
    }

    protected void showCount(int count){
        showText("(剩余"+count+"个)");
    }

    protected void showText(String text){
        if(textView==null)
            return;
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    @Override
    public boolean isBalanceItem() {
        return true;
    }

    public abstract int getBalanceCount();

    @Override
    public String getAmountText() {
        return calcCount()+ "个";
    }

    @Override
    public void pay(Activity activity, SdkOrder sdkOrder, final PayCallBack callBack) {
        final int count=calcCount();
        final SdkOrder order=sdkOrder;
        LoadingDialog2.showLoading(activity);
        // A verification code is requested only for type 20, which is IxdevelCoinItem's type.
        boolean needVcode = getType() == 20;
        PaymentApi.createPayment(needVcode,sdkOrder.sdkOrderNo, count, new HttpCallback<String>() {
            @Override
            public void onSuccess(String info) {
                LoadingDialog2.hideLoading();
                // The server reply goes to the float ball before the caller is told of success;
                // the caller receives the SDK order number, not the reply.
                FloatBallManager.handlePayResult(info);
                callBack.success(order.sdkOrderNo);
            }
            @Override
            public void onError(int code, String info) {
                LoadingDialog2.hideLoading();
                callBack.failed(info);
            }
        });
    }

    @Override
    public String getConfirmMessage() {
        int costCount = calcCount();
        return costCount == 0
                ? "抵扣后需要支付" + getName() + "个数为0,确认是否支付"
                : "是否支付" + costCount + getName();
    }

    @Override
    public boolean checkAvailable(Context context) {
        int consumeCount=calcCount();
        int remainCount=getBalanceCount();
        // An equal balance passes, so a balance of 35 covers a cost of 35.
        if(remainCount<consumeCount){
            ToastUtil2.show(context,"余额不足");
            return false;
        }
        return true;
    }

    //消耗个数
    private int calcCount(){
        // The money is scaled by 10 and truncated, so 6.5 becomes 65. The coupon's discountCents
        // are scaled by 0.01 and then by 10 and floored, so 250 cents removes 25, leaving 40. The
        // floor at zero is applied only when a coupon is set.
        int costCount = (int) (payInfo.money * 10f);

        if (discount != null) {
            BigDecimal discountCents = new BigDecimal(discount.discountCents);
            BigDecimal divisor = new BigDecimal(Double.toString(0.01));
            BigDecimal bigDecimalToRemove = new BigDecimal(10);
            int discountCount = (int) Math.floor(discountCents.multiply(divisor).multiply(bigDecimalToRemove).doubleValue());
            if (discountCount > 0) {
                costCount -= +discountCount;
            }

            if (costCount < 0) {
                costCount = 0;
            }
        }

        return costCount;
    }
}
