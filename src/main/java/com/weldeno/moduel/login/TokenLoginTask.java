/*
 * Runs a server login with a one-key login token and reacts to the result as a LoginCallback.
 * startLogin uses FlashLoginWithDialogRequest in debug mode and FlashLoginRequest otherwise, both
 * with loading enabled. On success it reports the login and notifies SdkLifeCycle with
 * LoginType.SHANYAN. Code 112233 restarts the check-then-login flow, and any other failure shows
 * the register dialog.
 */
package com.weldeno.moduel.login;

import android.app.Activity;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.login2.FlashLoginRequest;
import com.weldeno.moduel.login2.FlashLoginWithDialogRequest;
import com.weldeno.moduel.login2.LoginCallback;

public class TokenLoginTask implements LoginCallback {

    String token;

    Activity activity;
    boolean bindMode;

    public TokenLoginTask(Activity activity, String token, boolean fromLoginDialog) {
        this.token = token;
        this.activity = activity;
        this.bindMode = fromLoginDialog;
    }

    @Override
    public void onLoginSuccess() {
        LoginBuryReporter.reportLoginSuccess(activity, 1);
        SdkLifeCycle.getInstance().onLoginSuccess(activity, LoginType.SHANYAN);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (112233 == code) {
            // Passing 1003 keeps this retry out of OneKeyHelper's reporting, which only fires for
            // 1001 or 1002.
            OneKeyHelper.showCheckThenLogin(activity, 1003);
        } else {
            LoginHelper.showRegisterDialog();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public void startLogin() {
        if (SessionState.getInstance().isDebugMode()) {
            FlashLoginWithDialogRequest request = new FlashLoginWithDialogRequest(this);
            request.setToken(token);
            request.enableLoading();
            request.execute();
        } else {
            FlashLoginRequest request = new FlashLoginRequest(this);
            request.setToken(token);
            request.enableLoading();
            request.execute();
        }
    }
}
