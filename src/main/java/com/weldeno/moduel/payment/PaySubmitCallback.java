/*
 * Handles the server's reply to an order submission for PayController. Success stores the order
 * and continues with handlePayResult; failures branch on the code. The loading dialog shown in the
 * constructor is dismissed first in both cases.
 */
package com.weldeno.moduel.payment;

import com.weldeno.core.DataRefresher;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.auth.AuthDialogManager;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;

class PaySubmitCallback implements HttpCallback<SdkOrder> {
    final PayController controller;

    public PaySubmitCallback(PayController c) {
        controller = c;
        // Shown in the constructor so the dialog is already up when createPayOrder sends the
        // request.
        LoadingDialog2.show(c.activity);
    }

    @Override
    public void onSuccess(SdkOrder order) {
        LoadingDialog2.dismiss();
        controller.orderResult = order;
        controller.handlePayResult();
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingDialog2.dismiss();
        if (code == PayCodes.PASSWORD_WRONG) {
            controller.showWrongPasswordDialog();
        } else if (code == 220) {
            new AuthDialogManager(controller.activity).showAuthError(message);
        } else {
            // Code 407 records the order and completes as paid. It reads controller.orderResult,
            // which only onSuccess assigns.
            if (code == 407) {
                DataRefresher.recordOrder(controller.selectedPayMethod.getType(), controller.orderResult.sdkOrderNo, controller.model.getPayOrder().gameMoneyName, controller.orderResult.tradeNo);
                controller.sessionToken = controller.orderResult.sessionToken;
                controller.onPaySuccess();
            } else {
                ToastUtil2.show(controller.activity, message);
            }

            // For 412 the server message is toasted first, then the password input opens.
            if (code == PayCodes.NEED_SET_PASSWORD) {
                controller.showPasswordInput();
            }
        }
    }
}
