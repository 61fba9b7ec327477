/*
 * Shows the guest real-name tip from its own layout and wires its two buttons once the dialog is
 * shown; OK only dismisses it.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionStore;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

public class GuestAuthDialog extends BaseDialog {

    public GuestAuthDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_auth_tip_guest");
    }

    @Override
    protected void onShown() {
        final Button btnCancel = (Button) findViewById(IdRes.dialogAuthCancel);
        Button btnOk = (Button) findViewById(IdRes.dialogAuthOk);

        // Cancel leads on to the full AuthDialog instead of ending the flow. It dismisses this tip
        // first, then shows an AuthDialog preloaded with the stored truePwd session property and
        // with null listeners.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AuthDialog authDialog = new AuthDialog(activity, 21);
                authDialog.setPassword((String) SessionStore.getInstance().getProperty("truePwd"));
                authDialog.setListeners(null, null);
                authDialog.show();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
