/*
 * Holds the order and the optional coupon set through Channel2 and supplies shared defaults. The
 * defaults are no limit, always available, a zero-amount confirm text, and an amount text in yuan.
 * getAmountText reads payInfo.money, so setPayInfo must be called first.
 */
package com.weldeno.moduel.m.channel;

import android.content.Context;

import com.weldeno.moduel.payment.Coupon;
import com.weldeno.moduel.payment.GameOrder;
import com.weldeno.moduel.payment.PayController;

public abstract class PayChannel implements Channel2 {

    GameOrder payInfo;

    Coupon discount;

    @Override
    public void setPayInfo(GameOrder payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void setDiscount(Coupon discount) {
        this.discount = discount;
    }

    @Override
    public boolean isLimited(){
        return false;
    }

    @Override
    public boolean checkAvailable(Context ctx) {
        return true;
    }

    @Override
    public String getConfirmMessage() {
        return "抵扣后需要支付金额为0元,确认是否支付?";
    }

    @Override
    public String getAmountText(){
        String amountStr;
        if(discount!=null){
            // The discounted amount comes from PayController and is clamped at zero. The double is
            // joined as is, so 6 yuan shows as "¥6.0".
            double amount= PayController.calcDiscount(discount, payInfo.money);
            if(amount<0){
                amount=0;
            }
            amountStr="¥"+amount;
        }else{
            amountStr="¥"+payInfo.money;
        }
        return amountStr;
    }
}
