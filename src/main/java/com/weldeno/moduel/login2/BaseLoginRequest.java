/*
 * Runs the shared flow for every login and registration request. A subclass sends its HTTP call
 * with itself as the callback, onResponse turns the returned map into an AccountInfo2, and
 * finishLogin saves it and reports success to the LoginCallback. When a real-name tip is needed,
 * the account id, name and token are parked in SessionStore while AuthDialogManager shows its
 * dialog. This object, as the AuthCallback, then carries on in onSuccess or stops in onError.
 * Subclasses supply execute and handleResult, and may override handleExtraStep to hold back the
 * success callback.
 */
package com.weldeno.moduel.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.core.SessionStore;
import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.auth.AuthCallback;
import com.weldeno.moduel.auth.AuthDialogManager;
import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.moduel.dialog.RequestConfigHolder;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.ui.widget.LoadingDialog2;

import java.util.Map;

public abstract class BaseLoginRequest implements HttpCallback<Map<String, String>>, AuthCallback, LoginAction {
    /**
     * Holds the parsed response from onResponse until finishLogin uses it; set to null when the
     * auth check fails.
     */
    AccountInfo2 result;
    Activity activity;
    LoginCallback callback;
    boolean loadingEnabled;
    AuthDialogManager authManager;

    /**
     * The callback must not be null, because the Activity used by the dialogs and account storage
     * is taken from it here.
     */
    public BaseLoginRequest(LoginCallback callback) {
        BuryHelper.appendLog(getClass().getName() + " create");
        this.callback = callback;
        activity = callback.getActivity();
        authManager = new AuthDialogManager(activity);
    }

    public void enableLoading() {
        loadingEnabled = true;
    }

    protected void showLoadingDialog() {
        if(loadingEnabled) {
            LoadingDialog2.show(activity);
        }
    }

    protected void hideLoadingDialog() {
        if(loadingEnabled) {
            LoadingDialog2.dismiss();
        }
    }

    /**
     * A null map and a response with no userId both end in onFailure with code 0, so the success
     * path always has a userId.
     */
    @Override
    public void onResponse(Map<String, String> hashMap) {
        if (hashMap == null) {
            onFailure(0, "未知错误,接收参数失败(120)");
        } else {
            AccountInfo2 accountInfo = new AccountInfo2(hashMap);
            if (TextUtils.isEmpty(accountInfo.userId)) {
                onFailure(0, "未知错误,接收参数失败(120)");
            } else {
                result = accountInfo;
                boolean authInLogin = authManager.needsAuthTip(accountInfo.extraInfo);
                BuryHelper.appendLog(getClass().getName() + "_authInLogin:" + authInLogin);
                // While the real-name dialog is open, the session fields hold this account, and
                // the flow goes on only through onSuccess or onError.
                if(authInLogin) {
                    saveSession(accountInfo);
                    authManager.showRealNameDialog(this);
                } else {
                    finishLogin();
                }
            }
        }
    }

    // Stores the account data returned by the server
    protected abstract void handleResult(AccountInfo2 accountInfo);

    @Override
    public void onFailure(int i, String str) {
        BuryHelper.appendLog(getClass().getName() + "_failed:" + i);
        hideLoadingDialog();
        callback.onFailure(i, str);
    }

    /**
     * handleResult runs first so that a subclass's changes, such as a filled-in user name, are in
     * result before saveLoginData stores it.
     */
    protected void finishLogin() {
        handleResult(result);
        if(SessionStore.getInstance().getBooleanProperty("is_bound_phone")) {
            result.bindMobile = true;
        }
        SessionStore.getInstance().saveLoginData(result);
        RequestConfigHolder.parseConfig(result.floatWin);
        hideLoadingDialog();
        if (!handleExtraStep()) {
            notifySuccess();
        }
    }

    /**
     * Return true to take over the success callback; the subclass must then call notifySuccess
     * itself.
     */
    protected boolean handleExtraStep() {
        return false;
    }

    protected void notifySuccess() {
        BuryHelper.appendLog(getClass().getName() + "_onLoginSuccess");
        callback.onLoginSuccess();
    }

    @Override
    public void onSuccess() {
        BuryHelper.appendLog(getClass().getName() + "_authSuccess");
        clearSession();
        finishLogin();
    }

    /**
     * These three properties are only temporary; onSuccess and onError both reset them to null.
     */
    protected void saveSession(AccountInfo2 infoData) {
        SessionStore.getInstance().putProperty("userId_auth", infoData.userId);
        SessionStore.getInstance().putProperty("userName_auth", infoData.username);
        SessionStore.getInstance().putProperty("token_auth", infoData.token);
    }

    protected void clearSession() {
        SessionStore.getInstance().putProperty("userId_auth", null);
        SessionStore.getInstance().putProperty("userName_auth", null);
        SessionStore.getInstance().putProperty("token_auth", null);
    }

    /**
     * Does nothing, so neither callback method is called and the loading dialog is left as it is.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int status, String desc) {
        BuryHelper.appendLog(getClass().getName() + "_authFailed:" + desc);
        clearSession();
        result = null;
        hideLoadingDialog();
        callback.onFailure(status, desc);
    }

    public ProductInfo findAccount(String userName) {
        return UserInfoManager.query(activity, userName);
    }

    public void storeAccount (ProductInfo product){
        UserInfoManager.insert(activity, product);
    }

    public void updateAccount(ProductInfo product) {
        UserInfoManager.update(activity, product);
    }
}
