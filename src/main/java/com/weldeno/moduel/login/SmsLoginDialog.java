/*
 * Runs the SMS login dialog: once shown it attaches listeners to the login button, the other-login
 * text and the policy text, and it receives the login result as a LoginCallback. On success it
 * destroys the request, reports, dismisses and calls onLoginSuccess2. Failures with any code other
 * than 112233 end this dialog and switch to the register-login dialog through showConfirmDialog.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.SmsLoginRequest;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtil2;

public class SmsLoginDialog extends LoginDialogBase implements LoginCallback {
    /**
     * Never cleared here, so one instance opens the register-login dialog at most once.
     */
    boolean submitted;
    CheckBox policyCheck;
    SmsLoginRequest smsTask;
    boolean requesting;
    private View loginButton;
    private TextView closeText;
    private TextView policyText;

    public SmsLoginDialog(Activity activity) {
        super(activity, LoginType.SMS);
        setCancelableFlag(true);
    }

    @Override
    protected void onShown() {
        loginButton = findViewById(IdRes.smsLoginBtn);
        closeText = (TextView) findViewById(IdRes.otherLogin);
        policyCheck = (CheckBox) findViewById(IdRes.userProtocol);
        policyText = (TextView) findViewById(IdRes.userProtocolBtn);
        loginButton.setOnClickListener(new SmsLoginButtonListener(this));
        closeText.setOnClickListener(new OtherLoginListener(this));
        policyText.setOnClickListener(new UserProtocolListener(this));
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogSmsLogin;
    }

    final void showConfirmDialog() {
        if (!submitted) {
            // Set before any other step, so repeated calls, such as from onFailure, do nothing.
            submitted = true;
            if (smsTask != null) {
                // Only marks the pending request cancelled; destroy is left to the other paths.
                smsTask.setCancelled(true);
            }
            LoginBuryReporter.reportShowLogin(activity, 3);
            LoginHelper.createRegisterLogin(activity).show();
        }
    }

    @Override
    public void onLoginSuccess() {
        if (smsTask != null) {
            smsTask.destroy();
        }
        LoginBuryReporter.reportLoginSuccess(activity, 6);
        dismiss();
        onLoginSuccess2();
    }

    @Override
    public void onFailure(int act, String msg) {
        // Cleared before the toast, so even the 112233 case leaves the dialog ready for another
        // request.
        requesting = false;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil2.show(activity, msg);
        }
        // Code 112233 keeps this dialog and its request in place.
        if (act != 112233) {
            if (smsTask != null) {
                smsTask.destroy();
            }
            dismiss();
            showConfirmDialog();
        }
    }
}
