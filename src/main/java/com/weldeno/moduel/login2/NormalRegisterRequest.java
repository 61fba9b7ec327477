/*
 * Registers an account through register/normalReg with a chosen name and password. Every valid
 * response parks the session and shows an AuthDialog with the message text. Confirming finishes
 * the login and saves the new account. Declining falls back to a guest registration under the same
 * callback. setRegistrationInfo must be called before execute.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.core.DataRefresher;
import com.weldeno.cache.ProductInfo;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.auth.AuthDialog;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.util.Logger2;

import java.util.Map;

/**
 * 普通注册
 */
public class NormalRegisterRequest extends BaseLoginRequest {
    private String userName;
    private String password;
    private String message;

    public NormalRegisterRequest(LoginCallback callback) {
        super(callback);
    }

    public void setRegistrationInfo(String userName, String password, String message) {
        this.userName = userName;
        this.password = password;
        this.message = message;
    }

    /**
     * Unlike the base flow, the dialog here is shown for every valid response, with no check of
     * extraInfo.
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
                saveSession(accountInfo);
                AuthDialog dialog = new AuthDialog(activity, 23);
                // The message from setRegistrationInfo is what the dialog shows as the password
                // text.
                dialog.setPassword(message);
                // Confirm: clears the parked session, then finishLogin runs handleResult and
                // reports success.
                dialog.setListeners(new Runnable() {
                    @Override
                    public void run() {
                        clearSession();
                        finishLogin();
                    }
                }, new Runnable() {
                    // Decline: drops the registered result and starts a guest registration that
                    // reports to the same callback.
                    @Override
                    public void run() {
                        clearSession();
                        result = null;
                        fallbackToGuest();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The guest request reuses this callback and has loading turned on, so its execute shows the
     * loading dialog.
     */
    final void fallbackToGuest() {
        GuestRegisterRequest request = new GuestRegisterRequest(callback);
        request.enableLoading();
        request.execute();
    }

    @Override
    public void execute() {
        showLoadingDialog();
        HttpRequest2 request = new HttpRequest2();
        request.setApi("register/normalReg");
        request.addUserParams();
        request.addBaseParams();
        request.addDeviceParams();
        request.addGameParams();
        request.setFlags(true, false);
        request.addParam("pw", password);
        request.addParam("un", userName);
        HttpClient2.send(request, this);
    }

    /**
     * Saves the typed name and password with the returned auto token, fills in an empty returned
     * name, and records the registered user.
     */
    @Override
    public void handleResult(AccountInfo2 result) {
        ProductInfo product = findAccount(userName);
        if (product == null) {
            product = new ProductInfo();
            product.productCode = userName;
            product.productName = password;
            product.productDesc = result.autoToken;
            storeAccount(product);
        } else {
            product.productName = password;
            product.productDesc = result.autoToken;
            updateAccount(product);
        }
        if (TextUtils.isEmpty(result.username)) {
            Logger2.error("NormalRegRequest result.userName null!!!");
            result.username = userName;
        }
        // product.productName was just set to the typed password in both branches, so that
        // password is what gets recorded.
        SdkPrefs.setRegUser(activity, userName, product.productName);
        DataRefresher.refresh();
    }
}
