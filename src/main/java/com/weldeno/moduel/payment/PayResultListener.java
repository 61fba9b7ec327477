/*
 * Bridges a channel's PayCallBack result back to PayController: success runs onPaySuccess, and
 * failure runs onPayFailed with the channel's error text.
 */
package com.weldeno.moduel.payment;

import com.weldeno.api.PayCallBack;

class PayResultListener implements PayCallBack {
    final PayController controller;

    PayResultListener(PayController c) {
        controller = c;
    }

    @Override
    public void success(String messages) {
        controller.onPaySuccess();
    }

    @Override
    public void failed(String error) {
        controller.onPayFailed(error);
    }
}
