/*
 * Registers or restores a guest account through register/visitor and then logs it in. onResponse
 * notes whether the account is new, stores the guest name and password in PluginPrefs, and either
 * finishes at once or first shows a tip dialog with the password. handleResult saves the account
 * locally and refreshes data only for new users. isNewUser is set in onResponse before finishLogin
 * reads it through handleResult.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.core.DataRefresher;
import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.auth.AuthDialog;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.util.CryptoUtil;
import com.weldeno.util.PluginPrefs;

import java.util.Map;

/**
 * 游客注册，自动登录
 */
public class GuestRegisterRequest extends BaseLoginRequest {
    /**
     * True only when the response field is_reg equals "1" exactly; a missing field counts as not
     * new.
     */
    boolean isNewUser;
    /**
     * Optional; it runs once for each valid response, before the guest prefs are written and
     * before any dialog.
     */
    Runnable readyCallback;

    public GuestRegisterRequest(LoginCallback callback) {
        super(callback);
    }

    @Override
    protected void handleResult(AccountInfo2 info) {
        // When no plain password was returned, it is taken by decrypting truePassword, so the
        // saved account always gets one of the two.
        if (TextUtils.isEmpty(info.password)) {
            info.password = CryptoUtil.decrypt(info.truePassword);
        }
        ProductInfo product = findAccount(info.username);
        if (product == null) {
            ProductInfo p = new ProductInfo();
            p.productCode = info.username;
            p.productName = info.password;
            p.productDesc = info.autoToken;
            storeAccount(p);
        } else {
            if (!TextUtils.isEmpty(info.password)) {
                product.productName = info.password;
            }
            product.productDesc = info.autoToken;
            updateAccount(product);
        }
        if(isNewUser) {
            DataRefresher.refresh();
        }
    }

    public void setReadyCallback(Runnable readyCallback) {
        this.readyCallback = readyCallback;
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
                // 是否是新用户
                String i = hashMap.get("is_reg");
                isNewUser = "1".equals(i);
                if (readyCallback != null) {
                    readyCallback.run();
                }
                // 存储游客相关信息
                String guestPreviousUser = PluginPrefs.getString(activity, "guest_user", "");
                // A different guest name than the last one resets guest_save_pwd to false; the
                // same name keeps its setting.
                if(!accountInfo.username.equals(guestPreviousUser)) {
                    PluginPrefs.putBoolean(activity, "guest_save_pwd", false);
                }
                PluginPrefs.putString(activity, "guest_user", accountInfo.username);
                PluginPrefs.putString(activity, "guest_pwd", accountInfo.truePassword);
                result = accountInfo;
                // The tip dialog is shown only when the tip is not disabled and guestTipMode is
                // exactly 1; any other mode finishes straight away.
                if(accountInfo.extraInfo.guestTipDisabled || accountInfo.extraInfo.guestTipMode != 1) {
                    finishLogin();
                    return;
                }
                saveSession(accountInfo);
                AuthDialog dialog = new AuthDialog(activity, 22);
                dialog.setPassword(accountInfo.truePassword);
                dialog.setButtonText("取消");
                dialog.setListeners(new Runnable() {
                    @Override
                    public void run() {
                        clearSession();
                        finishLogin();
                    }
                }, new Runnable() {
                    // Cancelling goes through onError with code 112233 and no message, which
                    // clears the session and result, hides loading and reports failure.
                    @Override
                    public void run() {
                        onError(112233, null);
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void execute() {
        // Shows the loading dialog only if enableLoading was called, as the fallbackToGuest
        // methods do.
        showLoadingDialog();
        HttpRequest2 request = new HttpRequest2();
        request.setApi("register/visitor");
        request.addUserParams();
        request.addBaseParams();
        request.addDeviceParams();
        request.addGameParams();
        request.setFlags(true, false);
        HttpClient2.send(request, this);
    }
}
