/*
 * Told which pay type the user picked in the coupon list.
 */
package com.weldeno.moduel.h5pay;

import com.weldeno.moduel.m.channel.Channel2;

public interface PayTypeSelectListener {
    void onPayTypeSelected(Channel2 payType);
}
