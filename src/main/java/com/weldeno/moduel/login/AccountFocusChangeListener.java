/*
 * Toggles the dialog's clearIcon as the account field gains or loses focus; in phone login mode
 * this listener does nothing.
 */
package com.weldeno.moduel.login;

import android.text.TextUtils;
import android.view.View;

class AccountFocusChangeListener implements View.OnFocusChangeListener {
    final LoginDialog loginDialog;

    AccountFocusChangeListener(LoginDialog loginDialog) {
       this.loginDialog = loginDialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
       // Blank or whitespace-only text hides the icon even when focused; otherwise visibility
       // follows focus.
       if(this.loginDialog.loginType != LoginType.PHONE) {
          if(TextUtils.isEmpty(this.loginDialog.accountInput.getText().toString().trim())) {
             this.loginDialog.clearIcon.setVisibility(View.GONE);
          } else {
             this.loginDialog.clearIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
          }
       }

    }
}
