/*
 * Callback for a tap on one pay-type row, given that row's channel.
 */
package com.weldeno.moduel.h5pay;

import com.weldeno.moduel.m.channel.Channel2;

public interface PayTypeClickListener {
    void onPayTypeClick(Channel2 payType);
}
