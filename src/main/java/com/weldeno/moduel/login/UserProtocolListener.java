/*
 * Opens the user agreement through WebDialogMgr on the SMS dialog's activity when the policy link
 * is tapped.
 */
package com.weldeno.moduel.login;

import android.view.View;

import com.weldeno.moduel.dialog.WebDialogMgr;

class UserProtocolListener implements View.OnClickListener {
    final SmsLoginDialog dialog;

    UserProtocolListener(SmsLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View event) {
        WebDialogMgr.getInstance().showUserProtocol(dialog.activity);
    }
}
