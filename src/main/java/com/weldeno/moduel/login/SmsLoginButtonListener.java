/*
 * Starts an SMS login request when the policy checkbox is ticked; otherwise it shows a toast
 * asking the user to accept the user agreement and privacy policy.
 */
package com.weldeno.moduel.login;

import android.view.View;

import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.moduel.login2.SmsLoginRequest;
import com.weldeno.ui.widget.ToastUtil2;

class SmsLoginButtonListener implements View.OnClickListener {
    final SmsLoginDialog dialog;

    SmsLoginButtonListener(SmsLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View event) {
        if (dialog.policyCheck.isChecked()) {
            // The requesting flag means that, once it is set, further taps launch no second
            // request.
            if (!dialog.requesting) {
                dialog.requesting = true;
                BuryHelper.appendLog("SmsLoginDialog click");
                dialog.smsTask = new SmsLoginRequest(dialog);
                dialog.smsTask.enableLoading();
                dialog.smsTask.execute();
            }
        } else {
            ToastUtil2.show(dialog.activity, "请同意用户协议与隐私政策");
        }
    }
}
