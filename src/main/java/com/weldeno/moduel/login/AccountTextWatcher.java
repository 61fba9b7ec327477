/*
 * Reacts to each account-field edit by toggling clearIcon outside phone mode, then recomputing the
 * submit button state so it matches the current text.
 */
package com.weldeno.moduel.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {
    final LoginDialog loginDialog;

    AccountTextWatcher(LoginDialog loginDialog) {
       this.loginDialog = loginDialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
       if(this.loginDialog.loginType != LoginType.PHONE) {
          // This return also skips updateSubmitButtonState, so an edit made while the field is
          // unfocused in non-phone modes leaves the button state as it was.
          if(!this.loginDialog.accountInput.hasFocus()) {
             return;
          }

          if(this.loginDialog.accountInput.getText().toString().trim().isEmpty()) {
             this.loginDialog.clearIcon.setVisibility(View.GONE);
          } else {
             this.loginDialog.clearIcon.setVisibility(View.VISIBLE);
          }
       }

       // In phone mode every edit reaches this call, whether or not the account field has focus.
       this.loginDialog.updateSubmitButtonState();
    }
}
