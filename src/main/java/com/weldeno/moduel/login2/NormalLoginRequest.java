/*
 * Logs in with a typed user name and password through login/normalLogin. handleResult saves the
 * typed name and password with the new auto token as the local account. If asked at construction,
 * it also stores the server's binding-hint values in SessionStore. setCredentials must be called
 * before execute.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.core.SessionStore;
import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.util.InputValidator;
import com.weldeno.util.Logger2;

public class NormalLoginRequest extends BaseLoginRequest {
    private String userName;
    private String password;
    /**
     * When false, the show_bound_by_login properties are left unchanged.
     */
    private boolean saveLoginInfo;

    public NormalLoginRequest(boolean saveLoginInfo, LoginCallback callback) {
        super(callback);
        this.saveLoginInfo = saveLoginInfo;
    }

    public void setCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void execute() {
        showLoadingDialog();
        HttpRequest2 request = new HttpRequest2();
        request.setApi("login/normalLogin");
        request.addDeviceParams();
        request.addGameParams();
        request.addBaseParams();
        request.addParam("pw", this.password);
        request.addParam("un", this.userName);
        // Same phone check as for auto login (2 for a phone number, 1 otherwise), but sent here as
        // a string.
        request.addParam("ut", String.valueOf(InputValidator.isPhoneNumber(this.userName) ? 2 : 1));
        HttpClient2.send(request, this);
    }

    @Override
    public void handleResult(AccountInfo2 result) {
        // Keyed by the typed name, not the returned one; the typed password always replaces the
        // stored one.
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
        // An empty returned name is replaced by the typed one before finishLogin saves the result.
        if (TextUtils.isEmpty(result.username)) {
            Logger2.error("NormalLoginRequest result.userName null!!!");
            result.username = userName;
        }
        if (saveLoginInfo) {
            SessionStore.getInstance().putProperty("show_bound_by_login", result.loginBound);
            SessionStore.getInstance().putProperty("show_bound_by_login_count", result.loginBoundCount);
        }
    }
}
