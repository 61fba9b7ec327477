/*
 * Sends the same flash/login call as FlashLoginRequest, but decides on confirmation itself instead
 * of using the base real-name check. When extraInfo.needConfirm is set, it parks the session and
 * shows an AuthDialog. Confirming finishes the login; declining drops this result and starts a
 * guest registration that reports to the same callback.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.auth.AuthDialog;
import com.weldeno.moduel.login.AccountInfo2;

import java.util.Map;

/**
 * 快速登录
 */
public class FlashLoginWithDialogRequest extends BaseLoginRequest {
    private String token;

    public FlashLoginWithDialogRequest(LoginCallback callback) {
        super(callback);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Replaces the base handling, so authManager.needsAuthTip is never asked here; only
     * extraInfo.needConfirm decides whether a dialog is shown.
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
                if(accountInfo.extraInfo.needConfirm) {
                    saveSession(accountInfo);
                    AuthDialog dialog = new AuthDialog(activity, 25);
                    // Confirm path: clears the parked session fields before finishLogin saves the
                    // account and reports success.
                    dialog.setListeners(new Runnable() {
                        @Override
                        public void run() {
                            clearSession();
                            finishLogin();
                        }
                    }, new Runnable() {
                        // Decline path: result is cleared and a guest registration takes over, so
                        // the caller gets that request's outcome instead.
                        @Override
                        public void run() {
                            clearSession();
                            result = null;
                            fallbackToGuest();
                        }
                    });
                    dialog.show();
                } else {
                    finishLogin();
                }
            }
        }
    }

    /**
     * The new request gets this request's callback, and loading is turned on so its execute shows
     * the loading dialog.
     */
    final void fallbackToGuest() {
        GuestRegisterRequest request = new GuestRegisterRequest(callback);
        request.enableLoading();
        request.execute();
    }

    @Override
    public void execute() {
        HttpRequest2 request = new HttpRequest2();
        request.setApi("flash/login");
        request.addUserParams();
        request.addBaseParams();
        request.addDeviceParams();
        request.addGameParams();
        request.setFlags(true, false);
        request.addParam("token", this.token);
        HttpClient2.send(request, this);
    }

    /**
     * Saves the account under the user name the server returned; an empty returned password keeps
     * the stored one.
     */
    @Override
    protected void handleResult(AccountInfo2 result) {
        ProductInfo product = findAccount(result.username);
        if (product == null) {
            ProductInfo p = new ProductInfo();
            p.productCode = result.username;
            p.productName = result.password;
            p.productDesc = result.autoToken;
            storeAccount(p);
        } else {
            if (!TextUtils.isEmpty(result.password)) {
                product.productName = result.password;
            }
            product.productDesc = result.autoToken;
            updateAccount(product);
        }
    }
}
