package com.weldeno.moduel.login;

import android.view.View;

class JClosure5 implements View.OnClickListener {
    final LoginDialog loginDialog;

    JClosure5(LoginDialog loginDialog) {
       this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
       this.loginDialog.showPhoneMode();
    }
}
