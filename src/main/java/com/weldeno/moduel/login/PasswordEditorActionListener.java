/*
 * Makes the IME Done action on the password field submit the form through the dialog's submit
 * button.
 */
package com.weldeno.moduel.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginDialog loginDialog;

    PasswordEditorActionListener(LoginDialog loginDialog) {
       this.loginDialog = loginDialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
       if(actionId == EditorInfo.IME_ACTION_DONE) {
          this.loginDialog.submitButton.performClick();
       }

       // Returning false leaves the action unconsumed, so the default Done handling still runs
       // after the click.
       return false;
    }
}
