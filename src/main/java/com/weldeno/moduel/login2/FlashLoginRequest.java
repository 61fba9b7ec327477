/*
 * Logs in with a single flash token through flash/login. On success, handleResult finds the saved
 * account by the user name the server returned. It creates the account with the returned password
 * and auto token if none exists, or updates the saved one.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.AccountInfo2;

/**
 * 快速登录
 */
public class FlashLoginRequest extends BaseLoginRequest {
    private String token;

    public FlashLoginRequest(LoginCallback callback) {
        super(callback);
    }

    public void setToken(String token) {
        this.token = token;
    }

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
            // An empty password from the server keeps the saved one, while the auto token is
            // always replaced.
            if (!TextUtils.isEmpty(result.password)) {
                product.productName = result.password;
            }
            product.productDesc = result.autoToken;
            updateAccount(product);
        }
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
}
