/*
 * Common base for the login dialogs. The constructor logs its creation with the concrete class
 * name and login type, and keeps the type and the shared SessionState. Subclasses call
 * onLoginSuccess2 to report a finished login to SdkLifeCycle under that type. Closing through
 * dismissDialog first shows an InfoDialog; only its runnable dismisses the dialog and reports the
 * login exit.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.moduel.info.InfoDialog;

public abstract class LoginDialogBase extends BaseDialog {

    protected LoginType loginType;
    protected SessionState sessionManager;

    public LoginDialogBase(Activity activity, LoginType loginType) {
        super(activity);
        // getClass() yields the subclass, so each log line names the concrete dialog rather than
        // this base.
        BuryHelper.appendLog(getClass().getName() + "_create_loginType:" + loginType);
        this.loginType = loginType;
        this.sessionManager = SessionState.getInstance();
    }

    protected void onLoginSuccess2()  {
        BuryHelper.appendLog(getClass().getName() + "_callbackSuccess_userId:" + SessionStore.getInstance().getUserId());
        SdkLifeCycle.getInstance().onLoginSuccess(activity, loginType);
    }

    protected void reportError(String message) {
        SdkLifeCycle.getInstance().onEvent(message);
    }

    protected void onLoginCancelled() {
        SdkLifeCycle.getInstance().onLoginExit();
    }

    protected View inflateLayout(int layoutRes) {
        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // any container.
        return LayoutInflater.from(activity).inflate(layoutRes, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        BuryHelper.appendLog(getClass().getName() + "_dismiss");
    }

    @Override
    protected void dismissDialog() {
        // The runnable both dismisses and reports onLoginExit, so a cancelled login is reported
        // only when the InfoDialog runs it.
        InfoDialog infoDialog = new InfoDialog(activity, new Runnable() {
            @Override
            public void run() {
                dismiss();
                onLoginCancelled();
            }
        });

        infoDialog.show();
    }
}
