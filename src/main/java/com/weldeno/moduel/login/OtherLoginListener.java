/*
 * Closes the SMS login dialog and opens the alternative login flow through showConfirmDialog.
 */
package com.weldeno.moduel.login;

import android.view.View;

class OtherLoginListener implements View.OnClickListener {
    final SmsLoginDialog dialog;

    OtherLoginListener(SmsLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View event) {
        dialog.dismiss();
        dialog.showConfirmDialog();
    }
}
