/*
 * Supplies the authorization page, success location, platform type 2 and dialog text for one
 * third-party platform. It reads the account and token from the authorization JSON and starts the
 * server login with an empty screen name.
 */
package com.weldeno.moduel.login2;

import org.json.JSONObject;

public class WeiboLoginRequest extends ThirdPartyLoginRequest {

    public WeiboLoginRequest(LoginCallback callback) {
        super(callback);
    }

    @Override
    void handleAuthResponse(JSONObject json) {
        // optString with a default of "" sends empty values instead of failing when a key is
        // missing.
        String account = json.optString("ta", "");
        String authToken = json.optString("tat", "");
        String screenName = "";
        requestThirdPartyLogin(account, authToken, screenName);
    }

    @Override
    String getAuthUrl() {
        return "https://passport-sdk.vendor.example/weibo/toWeibo";
    }

    @Override
    String getSuccessUrlFragment() {
        return "passport.sdk.vendor.example/weibo/showData";
    }

    @Override
    int getPlatformType() {
        return 2;
    }

    @Override
    String getDialogMessage() {
        return "该账号为您微博关联的星云账号，望惠存";
    }
}
