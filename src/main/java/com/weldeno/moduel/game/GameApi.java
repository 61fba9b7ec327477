/*
 * Builds the game-side HTTP requests with HttpRequest2, sends them through HttpClient2, and turns
 * the replies into session state. Each method adds shared parameter groups and its own fields,
 * then sends the request. All sends are asynchronous except refreshTokenBlocking, which is
 * synchronous. The reply is mapped onto SessionStore, LoginAuthData, LiveManager, FloatBallManager
 * or the caller's callback. enterGame stores server and role data in the session's GameInfo.
 * refreshToken and refreshTokenBlocking share one request builder, and both store the new token
 * together with the time it was received. sendGameHeart reads the elapsed play time from
 * PlayTimeCounter.
 */
package com.weldeno.moduel.game;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.weldeno.context.AppContext;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.core.ValueCallback2;
import com.weldeno.cache.ProductInfo;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.HttpResponse;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.floatball.FloatBallManager;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.util.InputValidator;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于游戏相关的网络请求
 */
public class GameApi {
    /**
     * Log tag used by the token refresh messages.
     */
    private static final String TAG = "GameRequestApi";

    /**
     * 请求角色等级接口
     */
    public static void getRoleLevel(final HttpCallback<String> callback) {
        // The response map is discarded, so callers only learn success or failure, and success
        // always delivers null.
        HttpRequest2 request = new HttpRequest2();
        request.setPath("game/roleLevel");
        request.addAppParams();
        request.addRoleParams();

        request.addSdkParams();
        HttpClient2.requestAsync(request, new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stringMap) {
                Logger2.debug("");
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) callback.onFailure(code, msg);
            }
        });
    }

    /**
     * 上报游戏时长心跳
     */
    public static void sendGameHeart() {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("stat/gameHeart");
        request.addAppParams();
        request.addSdkParams();
        request.addUserParams();
        request.addParam("un", SessionStore.getInstance().getAccessToken());
        request.addParam("mt", android.os.Build.MODEL);
        // Duration is whole seconds of counted foreground play, e.g. 61500 ms gives "61", and it
        // is 0 before PlayTimeCounter.onEnterGame.
        request.addParam("duration", PlayTimeCounter.getInstance().getCurrentOnlineSeconds() + "");
        request.addTimeParams();
        request.addExtraParams();
        // With a null callback, the reply and any failure of the heartbeat are ignored.
        HttpClient2.requestAsync(request, null);
    }

    /**
     * 角色登录 角色信息回调 且存入区服角色信息
     */
    public static void enterGame(final HttpCallback<String> callback) {
        HttpRequest2 request = new HttpRequest2();
        request.setTimeout(10000);
        request.setPath("game/enterGame");
        request.addAppParams();
        request.addSdkParams();
        request.setOptions(true,false);
        request.addUserParams();
        request.addDeviceParams();
        request.addChannelParams();
        request.addRoleParams();
        request.addTimeParams();
        request.addExtraParams();

        //用户信息
        request.addParam("un", SessionStore.getInstance().getAccessToken());
        //设备信息
        String deviceInfo = Build.MANUFACTURER + "&" + Build.BRAND + "&" + Build.MODEL;
        // Here mt is manufacturer, brand and model joined with "&", while sendGameHeart sends only
        // the model.
        request.addParam("mt", deviceInfo);
        //系统信息
        request.addParam("sysv", Build.VERSION.RELEASE);
        // The mac parameter carries the SessionState user id.
        request.addParam("mac", SessionState.getInstance().getUserId());
        //渠道信息
        String exid = "";
        // If the channel lookup throws, exid falls back to an empty string so the request is still
        // sent.
        try {
            exid = HumeSDK.getChannel(AppContext.getContext());
            Logger2.verbose("HumeSDK.getChannel",exid,HumeSDK.getVersion());
        } catch (Exception e) {
            exid = "";
        }
        request.addParam("exid",exid);

        HttpClient2.requestAsync(request, new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // A null map goes straight to the failure call at the end.
                if (map != null) {
                    String isCreateRole = map.get("is_create_role");
                    String serverId = map.get("server_id");
                    String paySort = map.get("pay_sort");
                    String roleId = map.get("role_id");
                    String sessionId = map.get("session_id");
                    String discountDes = map.get("pay_identity_type");
                    String payDiscountDes = map.get("pay_discount_des");
                    LoginAuthData data = SessionStore.getInstance().getLoginAuthData();
                    String authStatus = map.get("authStatus"); //是否实名
                    String isUnderAge = map.get("isUnderAge"); // 是否未成年
                    String isBindMobile = map.get("isBindMobile"); // 是否绑定手机
                    String live = map.get("live"); // 直播配置
                    LiveManager.getInstance().setLiveData(live);
                    // Auth status only moves to true: once authenticated, it stays true even if
                    // this reply says otherwise.
                    if (!data.authenticated) {
                        data.authenticated = "1".equals(authStatus);
                    }
                    // An under-age status of 1 is kept. Otherwise it is replaced by the parsed
                    // value, and a missing or non-numeric value makes parseInt throw, which leaves
                    // the old value.
                    if (data.underAgeStatus != 1) {
                        try {
                            data.underAgeStatus = Integer.parseInt(isUnderAge);
                        } catch (Exception e) {
                        }
                    }
                    if("1".equals(isBindMobile)){
                        SessionStore.getInstance().putProperty("is_bound_phone", true);
                    }
                    String market = map.get("market");
                    FloatBallManager.setMarket(market);
                    // The call succeeds only when both server id and role id are non-empty.
                    // Otherwise the caller gets code 0 with an empty message, even though the
                    // live, market, auth and phone data above were already applied.
                    if (!TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(roleId)) {
                        // A missing session id defaults to the current epoch seconds, e.g. 1234567
                        // ms becomes "1234".
                        if (TextUtils.isEmpty(sessionId)) {
                            sessionId = String.valueOf(System.currentTimeMillis() / 1000);
                        }
                        // Reuses the stored GameInfo so fields not set here keep their values, and
                        // saves it back after the update.
                        GameInfo gameInfo = SessionStore.getInstance().getDeviceInfo();
                        if (gameInfo == null) {
                            gameInfo = new GameInfo();
                        }
                        gameInfo.payUrl = serverId;
                        gameInfo.sdkVersion = paySort;
                        gameInfo.userId = roleId;
                        gameInfo.extraData = sessionId;
                        gameInfo.parsePayTypes(payDiscountDes);
                        SessionStore.getInstance().setDeviceInfo(gameInfo);
                        // Success passes the is_create_role string, which is null if the key is
                        // absent.
                        if (callback != null) callback.onSuccess(isCreateRole);
                        return;
                    }
                }
                if (callback != null) callback.onFailure(0, "");
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's code is dropped, so callers always receive 0 from this path.
                if (callback != null) callback.onFailure(0, msg);
            }
        });
    }

    /**
     * Used by both refreshToken and refreshTokenBlocking so the two send the same credentials.
     */
    private static HttpRequest2 buildRefreshTokenRequest() {
        String account = SessionStore.getInstance().getAccessToken();
        HttpRequest2 request = new HttpRequest2();
        request.setPath("sdk/refreshToken");
        // ut is 2 when the account validates as a phone number and 1 otherwise.
        request.addIntParam("ut", InputValidator.isPhoneNumber(account) ? 2 : 1);
        request.addParam("un", account);
        // The password comes from the session's modified_pwd property first, then from the
        // productName of the locally queried record for this account, and otherwise is null.
        String password = (String) SessionStore.getInstance().getProperty("modified_pwd");
        if (TextUtils.isEmpty(password)) {
            ProductInfo productInfo = UserInfoManager.query(AppContext.getContext(), account);
            if (productInfo != null) {
                password = productInfo.productName;
            } else {
                password = null;
            }
        }
        request.addParam("pw", password);
        return request;
    }

    public static void refreshToken(final HttpCallback<String> callback) {
        HttpClient2.requestAsync(buildRefreshTokenRequest(), new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                Logger2.info(TAG, "TokenRefresh success");
                if (map != null) {
                    // Only a non-empty token counts as success; a missing token gives failure code
                    // 0 with an empty message.
                    String newToken = map.get("token");
                    if (!TextUtils.isEmpty(newToken)) {
                        SessionStore.getInstance().putProperty("token_refresh_time", System.currentTimeMillis());
                        SessionStore.getInstance().putProperty("token", newToken);
                        if (callback != null) callback.onSuccess(null);
                        return;
                    }
                }
                if (callback != null) callback.onFailure(0, "");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.info(TAG, "TokenRefresh fail：" + msg);
                if (callback != null) callback.onFailure(code, msg);
            }
        });
    }

    /**
     * Blocks the calling thread on a synchronous request and returns true only when a non-empty
     * token was received and stored.
     */
    public static boolean refreshTokenBlocking() {
        HttpResponse response = HttpClient2.requestSync(buildRefreshTokenRequest());
        if (response.isSuccess()) {
            // Success data is cast to a JSONObject; a missing token yields the "" default and
            // therefore false.
            JSONObject body = (JSONObject) response.data;
            if (body != null) {
                String newToken = body.optString("token", "");
                if (!TextUtils.isEmpty(newToken)) {
                    SessionStore.getInstance().putProperty("token_refresh_time", System.currentTimeMillis());
                    SessionStore.getInstance().putProperty("token", newToken);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The type goes out as oa. The callback runs only when pay_discount_des yields at least one
     * entry, so network failures, a missing field or an empty array produce no call at all.
     */
    public static void consultOrder(int type, final ValueCallback2<List<PayType>> callback) {
        HttpRequest2 request = new HttpRequest2();
        request.setPayPath("pay/orderConsult");
        request.addAppParams();
        request.addSdkParams();
        request.setOptions(true,false);
        request.addUserParams();
        request.addDeviceParams();
        request.addChannelParams();
        request.addRoleParams();
        request.addTimeParams();
        request.addExtraParams();

        //参数信息
        request.addIntParam("oa", type);
        request.addParam("un", SessionStore.getInstance().getAccessToken());

        HttpClient2.requestAsync(request, new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                if (map != null) {
                    String payDiscountDes = map.get("pay_discount_des");
                    if (!TextUtils.isEmpty(payDiscountDes)) {
                        // The list is created lazily, so an empty array leaves it null. If parsing
                        // fails partway, the entries read before the error are still delivered.
                        List<PayType> types = null;
                        try {
                            JSONArray array = new JSONArray(payDiscountDes);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                PayType type = new PayType();
                                // Missing keys give optInt's 0 and optString's empty string.
                                type.payType = object.optInt("pay_type");
                                type.description = object.optString("des");
                                if (types == null) {
                                    types = new ArrayList<>();
                                }
                                types.add(type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (types != null) callback.accept(types);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
