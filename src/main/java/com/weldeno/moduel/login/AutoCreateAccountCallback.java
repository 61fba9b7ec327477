/*
 * Finishes an account auto-creation request by closing its loading dialog, storing a token in
 * SessionState and filling the login form. Success and failure share one handler; failure passes
 * null, so both a failed request and an empty body end up with a locally generated account. Either
 * way the form always gets an account and a fresh random password, then focus moves to the account
 * field.
 */
package com.weldeno.moduel.login;

import android.text.TextUtils;

import com.weldeno.core.SessionState;
import com.weldeno.http.HttpCallback;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.util.CommonUtils;

class AutoCreateAccountCallback implements HttpCallback<String> {
    final LoginDialog loginDialog;
    final LoadingDialog2 loadingDialog;

    AutoCreateAccountCallback(LoginDialog loginDialog, LoadingDialog2 loadingDialog) {
       this.loginDialog = loginDialog;
       this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(String token) {
       handleResponse(token);
    }

    @Override
    public void onFailure(int code, String msg) {
       handleResponse(null);
    }

    // An empty response falls back to a locally generated account.
    private void handleResponse(String resp) {
       this.loadingDialog.dismiss();
       if(!TextUtils.isEmpty(resp)) {
          SessionState.getInstance().setToken(resp);
       } else {
          resp = CommonUtils.randomAccount();
          SessionState.getInstance().setToken(resp);
       }

       // The same string stored as the token is shown as the account name.
       this.loginDialog.accountInput.setText(resp);
       this.loginDialog.passwordInput.setText(CommonUtils.randomPassword());
       this.loginDialog.focusAccountField();
    }
}
