package com.weldeno.moduel.extra.auth;

import android.app.Activity;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.auth.AuthCallback;
import com.weldeno.moduel.auth.AuthDialogManager;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.util.Logger2;

/**
 * 登录后自动实名：未实名且服务端开启了登录实名（authSwitch.login）时，登录完成后直接弹出实名认证框。
 */
public class AutoAuthManager {

    private static final String TAG = "AutoAuthManager";

    private AutoAuthManager() {
    }

    public static void tryAutoAuth() {
        LoginAuthData authData = SessionStore.getInstance().getLoginAuthData();
        Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (authData == null || authData.authenticated || authData.loginAuth != 1
                || activity == null || activity.isFinishing()) {
            return;
        }
        Logger2.info(TAG, "tryAutoAuth");
        new AuthDialogManager(activity).showRealNameDialog(new AuthCallback() {
            @Override
            public void onSuccess() {
                Logger2.info(TAG, "auto auth success");
            }

            @Override
            public void onCancel() {
                Logger2.info(TAG, "auto auth cancel");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger2.info(TAG, "auto auth error", errCode, errMsg);
            }
        });
    }
}
