/*
 * Registers by phone through register/verifyCode with the phone number, the code and a user id
 * already stored in SessionStore. If needConfirm is set, the new account waits behind an
 * AuthDialog. Confirming finishes the login; declining drops it for a guest registration.
 * handleResult saves the account under the phone number and clears the stored user id, so each id
 * serves one successful registration.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.core.DataRefresher;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.auth.AuthDialog;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.util.Logger2;

import java.util.Map;

public class PhoneRegisterRequest extends BaseLoginRequest {
    private String phone;
    private String verifyCode;

    public PhoneRegisterRequest(LoginCallback callback) {
        super(callback);
    }

    public void setPhoneAndCode(String phone, String verifyCode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public void execute() {
        // Without a stored phone_register_user_id, execute fails at once with code 0 and sends
        // nothing; the id is sent as ui.
        String userId = (String) SessionStore.getInstance().getProperty("phone_register_user_id");
        if (TextUtils.isEmpty(userId)) {
            onFailure(0, "请先发送验证码");
            return;
        }
        showLoadingDialog();
        HttpRequest2 request = new HttpRequest2();
        request.setApi("register/verifyCode");
        request.addUserParams();
        request.addBaseParams();
        request.addDeviceParams();
        request.addGameParams();
        request.addParam("un", this.phone);
        request.addParam("ac", this.verifyCode);
        request.addParam("ui", userId);
        HttpClient2.send(request, this);
    }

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
                // Only extraInfo.needConfirm decides whether a dialog is shown; the base real-name
                // check is not used.
                if(accountInfo.extraInfo.needConfirm) {
                    saveSession(accountInfo);
                    AuthDialog dialog = new AuthDialog(activity, 24);
                    dialog.setListeners(new Runnable() {
                        @Override
                        public void run() {
                            clearSession();
                            finishLogin();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Decline path: clears the session and result, then hands over to a
                            // guest registration on the same callback.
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
     * Starts a guest registration with loading on, reporting to this request's callback.
     */
    final void fallbackToGuest() {
        GuestRegisterRequest request = new GuestRegisterRequest(callback);
        request.enableLoading();
        request.execute();
    }

    @Override
    protected void handleResult(AccountInfo2 result) {
        // Keyed by the phone number that was entered; data is refreshed only when no account was
        // stored for it yet.
        ProductInfo product = findAccount(phone);
        if (product == null) {
            DataRefresher.refresh();
            product = new ProductInfo();
            product.productCode = phone;
            product.productName = result.password;
            product.productDesc = result.autoToken;
            storeAccount(product);
        } else {
            // An existing account takes the returned password even when it is empty.
            product.productName = result.password;
            product.productDesc = result.autoToken;
            updateAccount(product);
        }
        if (TextUtils.isEmpty(result.username)) {
            Logger2.error("PhoneRegRequest result.userName null!!!");
            result.username = phone;
        }
        // Clearing the id makes a later execute fail until a new id is stored.
        SessionStore.getInstance().putProperty("phone_register_user_id", null);
    }
}
