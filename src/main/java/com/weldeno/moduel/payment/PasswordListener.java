/*
 * Feeds the password typed in the password dialog back into PayController and reruns its payment
 * step; cancelling leaves the flow idle.
 */
package com.weldeno.moduel.payment;

import com.weldeno.moduel.h5pay.PasswordCallback;

class PasswordListener implements PasswordCallback {
    final PayController controller;

    PasswordListener(PayController c) {
        controller = c;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(String pwd) {
        controller.password = pwd;
        controller.processPay();
    }
}
