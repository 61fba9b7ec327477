/*
 * Sends login-flow statistics to the stat/eventLog endpoint through HttpClient2. Each of the four
 * report methods sends at most once per flag stored in PluginPrefs, and the click and success
 * reports are dropped until the show-login flag is set. sendEvent builds each request from the
 * common parameters, an event type letter, a value and the current session id. reportLongEvent and
 * reportIntEvent send without any flag check and ignore the response.
 */
package com.weldeno.moduel.bury;

import android.content.Context;

import com.weldeno.core.SessionState;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.Logger2;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;

import org.json.JSONObject;

/**
 * 登录页面的埋点上报
 */
public class LoginBuryReporter {
    public static final String TAG = "LoginBuryHelper";

    public static final int SHOW_LOGIN_CODE = 1;
    public static final int LOGIN_CLICK_CODE = 2;
    public static final int LOGIN_SUCCESS_CODE = 3;

    public static final int SEND_LONG_CODE = 4;
    public static final int SEND_INT_CODE = 5;
    public static final int SPARE_CODE = 6;

    /**
     * 上报初始化完成
     */
    public static void reportInitFinish(Context context) {
        // The flag is written before the request is made, so a later call never retries a request
        // that failed.
        if (PluginPrefs.getInt(context, "login_bury_init", 0) == 0) {
            Logger2.debug(TAG, "上报initFinish");
            PluginPrefs.putInt(context, "login_bury_init", 1);
            sendEvent("a", 1);
        } else {
            Logger2.warn(TAG, "已上报initFinish");
        }
    }

    /**
     * 界面
     */
    public static void reportShowLogin(Context context, int type) {
        // Only the first type seen is sent; later calls with a different type are logged and
        // dropped.
        if (PluginPrefs.getInt(context, "login_bury_show_login", 0) == 0) {
            Logger2.debug(TAG, "上报showLogin", type);
            PluginPrefs.putInt(context, "login_bury_show_login", 1);
            sendEvent("b", type);
        } else {
            Logger2.warn(TAG, "已上报showLogin", type);
        }
    }

    /**
     * 点击登录按钮、游客登录按钮
     */
    public static void reportLoginClick(Context context, int type) {
        // Requires reportShowLogin to have run first for this prefs storage; otherwise nothing is
        // sent and no flag is written, so a later call can still send.
        if (PluginPrefs.getInt(context, "login_bury_show_login", 0) == 0) {
            Logger2.warn(TAG, "loginClick: login_bury_show_login 未上报", type);
            return;
        }
        if (PluginPrefs.getInt(context, "login_bury_login_click", 0) == 0) {
            Logger2.debug(TAG, "上报login_bury_login_click", type);
            PluginPrefs.putInt(context, "login_bury_login_click", 1);
            sendEvent("c", type);
        } else {
            Logger2.warn(TAG, "已上报login_bury_login_click", type);
        }
    }

    /**
     * sdk返回登录成功
     */
    public static void reportLoginSuccess(Context context, int type) {
        if (PluginPrefs.getInt(context, "login_bury_show_login", 0) == 0) {
            Logger2.warn(TAG, "loginSuccess: login_bury_show_login 未上报", type);
            return;
        }
        if (PluginPrefs.getInt(context, "login_bury_login_success", 0) == 0) {
            Logger2.debug(TAG, "上报login_bury_login_success", type);
            PluginPrefs.putInt(context, "login_bury_login_success", 1);
            sendEvent("d", type);
        } else {
            Logger2.warn(TAG, "已上报login_bury_login_success", type);
        }
    }

    /**
     * Failures are only logged; nothing here retries the request or caches it locally.
     */
    private static void sendEvent(final String eventType, final int eventValue) {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("stat/eventLog");
        request.addCommonParams();

        request.put("et", eventType);
        request.put("ev", eventValue);
        // String concatenation turns the session id into text for the rc field.
        request.put("rc", SessionState.getInstance().getSessionId() + "");

        HttpClient2.post(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger2.debug("LoginBuryHelper success! eventType", eventType, eventValue);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger2.warn("LoginBuryHelper failed! eventType", eventType, eventValue);
            }

        });
    }

    /**
     * Unlike sendEvent, this also adds device parameters and sends the value as a string; the null
     * callback means the result is not observed here.
     */
    public static void reportLongEvent(long time) {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("stat/eventLog");

        request.addCommonParams();
        request.addDeviceParams();
        request.put("et", "e");
        request.put("ev", String.valueOf(time));
        request.put("rc", SessionState.getInstance().getSessionId() + "");

        HttpClient2.post(request, null);
    }

    /**
     * Builds the same request as reportLongEvent but with type f, and adds the device parameters
     * before the common ones.
     */
    public static void reportIntEvent(int type) {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("stat/eventLog");

        request.addDeviceParams();
        request.addCommonParams();
        request.put("et", "f");
        request.put("ev", String.valueOf(type));
        request.put("rc", SessionState.getInstance().getSessionId() + "");

        HttpClient2.post(request, null);
    }
}
