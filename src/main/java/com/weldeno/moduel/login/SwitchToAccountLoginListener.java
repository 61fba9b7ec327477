/*
 * Click handler that tells the shared LoginDialog to show its normal mode via showNormalMode.
 */
package com.weldeno.moduel.login;

import android.view.View;

class SwitchToAccountLoginListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    SwitchToAccountLoginListener(LoginDialog loginDialog) {
       this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
       this.loginDialog.showNormalMode();
    }
}
