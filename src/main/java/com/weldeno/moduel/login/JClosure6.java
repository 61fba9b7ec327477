package com.weldeno.moduel.login;

import android.view.View;

class JClosure6 implements View.OnClickListener {
    final LoginDialog loginDialog;

    JClosure6(LoginDialog loginDialog) {
       this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
       this.loginDialog.showNormalMode();
    }
}
