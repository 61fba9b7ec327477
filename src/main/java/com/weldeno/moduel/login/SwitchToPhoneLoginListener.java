/*
 * Click handler that tells the shared LoginDialog to show its phone mode via showPhoneMode.
 */
package com.weldeno.moduel.login;

import android.view.View;

class SwitchToPhoneLoginListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    SwitchToPhoneLoginListener(LoginDialog loginDialog) {
       this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
       this.loginDialog.showPhoneMode();
    }
}
