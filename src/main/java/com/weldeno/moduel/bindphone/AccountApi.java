/*
 * Wraps three passport account calls: changing a password, sending a phone-binding verification
 * code, and sending an auth code for registration or binding. The first two post an HttpRequest2
 * through HttpClient2.postJsonObject and relay the outcome to the caller's HttpCallback.
 * sendAuthCode instead runs its request synchronously and returns an HttpResponse. changePassword
 * also reads the account's cached ProductInfo through UserInfoManager and writes the server's
 * returned value back into it.
 */
package com.weldeno.moduel.bindphone;

import android.content.Context;

import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.HttpResponse;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.util.ResponseParser;

import org.json.JSONObject;

public class AccountApi {

    /**
     * 修改密码
     *
     * @param accountCode 账号id
     * @param password    新密码
     * @param callback    回调
     */
    public static void changePassword(Context context, String password, String accountCode,
            final HttpCallback<String> callback) {
        HttpRequest2 request = new HttpRequest2();
        request.setPassportUrl("passwd/modifyPwd");
        request.addSessionParams();

        // The lookup must yield a record for this account, because its productName is sent as pw
        // at once and the same object is updated in place on success.
        final ProductInfo userInfo = UserInfoManager.query(context, accountCode);
        request.putParam("un", accountCode);
        //就使用当前id对应的原来密码
        request.putParam("pw", userInfo.productName);
        request.putParam("npw", password);
        HttpClient2.postJsonObject(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    // optString falls back to an empty string when passwd is absent, so that value
                    // would be cached and passed on.
                    String passwd = object.optString("passwd");
                    if (callback != null) {
                        // 修改密码成功后，更新缓存中的密码
                        userInfo.productName = passwd;
                        UserInfoManager.update(context, userInfo);
                        callback.onSuccess(passwd);
                    }
                } else {
                    // A null body is routed through this callback's own onError, so the caller
                    // sees code 0 and never onSuccess.
                    onError(0, "未知错误,接收参数失败(120)");
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * 发送绑定手机验证码
     *
     * @param accountCode 用户的id
     * @param bindMobile  绑定的手机号
     * @param source      来源
     * @param callback    回调
     */
    public static void sendBindVerifyCode(String accountCode, String bindMobile, String source,
            final HttpCallback<String> callback) {
        HttpRequest2 request = new HttpRequest2();
        request.setPassportUrl("user/bindVerifyCode");
        request.addSessionParams();
        request.putParam("ac", accountCode);
        request.putParam("bm", bindMobile);
        request.putParam("source", source);

        // The response body is not read; success reaches the caller with null data.
        HttpClient2.postJsonObject(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param account 账号或手机号
     * @param type    1 注册, 2 绑定手机
     */
    public static HttpResponse<String> sendAuthCode(String account, int type) {
        // Only types 1 and 2 set a URL and parameters: registration sends un with user and
        // optional params, and binding sends bm with session params.
        HttpRequest2 request = new HttpRequest2();
        if (type == 1) {
            request.setPassportUrl("register/authCode");
            request.placeholder();
            request.addUserParams();
            request.addOptionalParams(true, false);
            request.putParam("un", account);
        } else if (type == 2) {
            request.setPassportUrl("user/bindAuthCode");
            request.addSessionParams();
            request.putParam("bm", account);
        }

        //没有回调处理，直接走同步请求
        HttpResponse<String> deliver = new HttpResponse<>();
        // Blocks until the response arrives; code and message are copied over whatever the
        // outcome.
        HttpResponse response = HttpClient2.requestSync(request);
        deliver.code = response.code;
        deliver.message = response.message;
        // Data stays null unless the call succeeded with a JSON body; then it holds what
        // ResponseParser.getUserId extracts from it.
        deliver.data = null;
        if (response.isSuccess()) {
            JSONObject object = (JSONObject) response.data;
            if (object != null) {
                deliver.data = ResponseParser.getUserId(object);
            }
        }
        return deliver;
    }

}
