/*
 * Holds one coupon as shown in the cashier and decides whether it can be applied to a payment
 * type. A coupon is usable only when it is active and its supported-type list is null, empty, or
 * contains the type written as a decimal string. copyWithPayMethod builds a copy for one channel
 * that stores that check in unavailable and relabels coupons that are active but unsupported.
 * compareOrder then ranks coupons using the active and unavailable flags.
 */
package com.weldeno.moduel.payment;

import com.weldeno.moduel.m.channel.Channel2;

import java.util.List;

public class Coupon implements Comparable {
    public String couponId;
    public String couponCode;
    public String couponName;
    public String couponDesc;
    public String validity;
    public String note;
    public String maxDeduct;// 最大可抵扣金额
    public String rules;
    public boolean unavailable; // 当前支付方式不支持该优惠券
    public boolean active;
    public int discountCents;// 优惠金额,单位是分
    public int payType;
    /**
     * Pay types are kept as strings, so supportsType compares against String.valueOf of the int
     * type; a null or empty list accepts every type.
     */
    public List<String> supportedPayTypes;// 该优惠券支持的支付方式(arr)

    @Override
    public int compareTo(Object another) {
        return compareOrder((Coupon) another);
    }

    public boolean isUsable(int currentPayType) {
        if (!active) {
            return false;
        } else {
            return supportsType(currentPayType);
        }
    }

    public boolean supportsType(int currentPayType) {
        return (supportedPayTypes == null || supportedPayTypes.size() == 0) || (supportedPayTypes.contains(String.valueOf(currentPayType)));
    }

    @Override
    public String toString() {
        return "name:" + couponName + ", active:" + active + ", payType:" + !unavailable;
    }

    /**
     * Returns a negative value when this coupon should come first. Equal ids give 0. If another is
     * active and supported, it wins (1) even when this one is too. Otherwise this one wins (-1) if
     * it is active and supported. An active but unsupported coupon ranks after an inactive one.
     * Example: this is active and supported, another is inactive, so the result is -1. couponId
     * must be non-null.
     */
    public int compareOrder(Coupon another) {
        if (couponId.equals(another.couponId)) {
            return 0;
        } else if (another.active && !another.unavailable) {
            return 1;
        } else if (this.active && !this.unavailable) {
            return -1;
        } else if (this.active && this.unavailable) {
            return 1;
        } else if (another.active && another.unavailable) {
            return -1;
        } else {
            return 0;
        }
    }

    public static Coupon copyWithPayMethod(Coupon coupon, Channel2 channel) {
        Coupon newCoupon = new Coupon();
        newCoupon.couponId = coupon.couponId;
        newCoupon.validity = coupon.validity;
        newCoupon.couponCode = coupon.couponCode;
        newCoupon.rules = coupon.rules;
        newCoupon.note = coupon.note;
        newCoupon.maxDeduct = coupon.maxDeduct;
        // unavailable is computed from this channel's type rather than copied, so one coupon can
        // be available in one copy and unavailable in another.
        newCoupon.unavailable = !coupon.supportsType(channel.getType());// 是否支持当前支付方式
        newCoupon.active = coupon.active;
        newCoupon.couponDesc = coupon.couponDesc;
        String successName = channel.getName() + "支付不可用";
        // Only an active coupon that this channel cannot use is renamed to the channel name plus
        // the not-available suffix; all others keep their own name.
        newCoupon.couponName = newCoupon.active && newCoupon.unavailable ? successName : coupon.couponName;
        newCoupon.discountCents = coupon.discountCents;
        // The list reference is shared with the source coupon, not copied.
        newCoupon.supportedPayTypes = coupon.supportedPayTypes;
        newCoupon.payType = channel.getType();
        return newCoupon;
    }
}
