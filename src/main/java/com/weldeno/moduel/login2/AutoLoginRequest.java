/*
 * Logs in again with a saved user name and token. execute posts them to login/autoLogin, and once
 * BaseLoginRequest has accepted the response, handleResult writes the returned auto token into the
 * saved account and fills in the user name if the server sent none. setCredentials must be called
 * before execute.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.util.InputValidator;
import com.weldeno.util.Logger2;

public class AutoLoginRequest extends BaseLoginRequest {
    String userName;
    String token;

    public AutoLoginRequest(LoginCallback callback) {
        super(callback);
    }

    public void setCredentials(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    @Override
    public void execute() {
        HttpRequest2 request = new HttpRequest2();
        request.setApi("login/autoLogin");
        request.addGameParams();
        request.addDeviceParams();
        request.addBaseParams();
        request.addParam("un", this.userName);
        request.addParam("at", this.token);
        // The type flag is 2 when the name passes the phone-number check and 1 otherwise; here it
        // is added as a number.
        request.addParam("ut", InputValidator.isPhoneNumber(this.userName) ? 2 : 1);
        HttpClient2.send(request, this);
    }

    @Override
    protected void handleResult(AccountInfo2 info) {
        // Only an existing account gets the new token; no record is created when none is stored
        // under this name.
        ProductInfo product = findAccount(userName);
        if (product != null) {
            product.productDesc = info.autoToken;
            updateAccount(product);
        }
        // Falls back to the name that was sent, so the later saveLoginData in finishLogin never
        // stores an empty user name.
        if (TextUtils.isEmpty(info.username)) {
            Logger2.error("AutoLoginRequest result.userName null!!!");
            info.username = userName;
        }
    }
}
