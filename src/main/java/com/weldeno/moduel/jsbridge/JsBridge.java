package com.weldeno.moduel.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.weldeno.context.AppContext;
import com.weldeno.cache.AppInfoProvider;
import com.weldeno.cache.ProductInfo;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.dialog.InviteShareDialog;
import com.weldeno.moduel.dialog.ShareDialog;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.dialog.H5ShareDialog;
import com.weldeno.moduel.floatball.ActStateInfo;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.moduel.payment.PayFlow;
import com.weldeno.moduel.web.WebModule;
import com.weldeno.moduel.window.WindowCallbacks;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.ToastUtil2;

import org.json.JSONObject;

public class JsBridge {
    WebViewMgr host;
    private WebModule owner;
    private Context context;
    private static final String TAG = "JsCallNative";

    public JsBridge(WebModule s, WebViewMgr h) {
        host = h;
        owner = s;
        context = host.getContext();
    }

    @JavascriptInterface
    @Keep
    public void setRedState(Object data) {
        LogUtil.d(TAG, "setRedState", data);
        String resultStr = String.valueOf(data);
        if (TextUtils.isEmpty(resultStr)) return;
        try {
            JSONObject jb = new JSONObject(resultStr);
            final int float_ball = jb.optInt("float_ball");
            final int system_msg = jb.optInt("system_msg");
        } catch (Exception e) {
            LogUtil.e(e, TAG);
        }

    }

    @JavascriptInterface
    @Keep
    public void setSystemMsgRedState(Object data) {
        LogUtil.d(TAG, "setSystemMsgRedState", data);
        try {
            final int value = Integer.parseInt(String.valueOf(data));
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.setSystemMsgRedState(value);
                }
            });

        } catch (Exception e) {
            LogUtil.e(e, TAG);
        }
    }

    @JavascriptInterface
    @Keep
    public void setModifiedPwd(Object pwd) {
        LogUtil.d(TAG, "setModifiedPwd");
        if (!TextUtils.isEmpty(String.valueOf(pwd))) {
            UserSession.getInstance().put("modified_pwd", pwd);//存储修改后的密码
        }
    }

    @JavascriptInterface
    @Keep
    public void toast(Object data) {
        LogUtil.d(TAG, "toast", data);
        String resultStr = String.valueOf(data);
        if (TextUtils.isEmpty(resultStr)) return;
        try {
            JSONObject jb = new JSONObject(resultStr);
            final String msg = jb.optString("msg");
            String type = jb.optString("type");
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.show(AppContext.getContext(), msg);
                }
            });

        } catch (Exception e) {
            LogUtil.e(e, TAG);
        }
    }

    @JavascriptInterface
    @Keep
    public void openFullScreenPage(Object data) {
        LogUtil.d(TAG, "openFullScreenPage", data);
        String resultStr = String.valueOf(data);
        if (TextUtils.isEmpty(resultStr)) return;
        try {
            JSONObject jb = new JSONObject(resultStr);
            final String url = jb.optString("url");
            final int with_data = jb.optInt("with_data");
            final int show_title = jb.optInt("show_title");
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebActivity.launchWithOptions((Activity) host.getContext(), url, with_data, show_title);
                }
            });
        } catch (Exception e) {
            LogUtil.e(e, TAG);
        }

    }

    @JavascriptInterface
    @Keep
    public void getBaseInfo(ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userName = UserSession.getInstance().getUserName();
            jsonObject.put("pf", 1);
            jsonObject.put("v", SdkConfig.getInstance().getVersion());
            jsonObject.put("app_id", SdkConfig.getInstance().getAppId());
            jsonObject.put("app_key", SdkConfig.getInstance().getAppKey());
            jsonObject.put("orientation", SdkConfig.getInstance().getOrientation());
            jsonObject.put("device_no", SdkConfig.getInstance().getDeviceNo());
            jsonObject.put("token", UserSession.getInstance().getValue("token"));
            jsonObject.put("user_id", UserSession.getInstance().getUserId());
            jsonObject.put("user_name", userName);
            ProductInfo userInfo = UserInfoManager.query(context, userName);
            if (userInfo != null) {
                jsonObject.put("pwd", userInfo.productName);
            }
        } catch (Exception e) {
            LogUtil.e(e, TAG);
        }
        String result = jsonObject.toString();
        LogUtil.d(TAG, "getBaseInfo");
        callback.onResult(result);
    }

    @JavascriptInterface
    @Keep
    public void close() {
        LogUtil.d(TAG, "close");
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });

    }

    @JavascriptInterface
    @Keep
    public void close(Object mode) {
        LogUtil.d(TAG, "close", mode);
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void openByBrowser(Object data) {
        LogUtil.d(TAG, "openByBrowser", data);
        WebModule.openByBrowser(context, String.valueOf(data));
    }

    @JavascriptInterface
    @Keep
    public void setUnderAge(Object data) {
        try {
            int data_res = Integer.parseInt(String.valueOf(data));
            LogUtil.d(TAG, "setUnderAge", data);
            LoginAuthData userState = UserSession.getInstance().getUserState();
            if (data_res != 0) userState.underAgeStatus = data_res;
        } catch (Exception e) {
            LogUtil.e(e, TAG, "setUnderAge");
        }

    }

    @JavascriptInterface
    @Keep
    public void setAuthState(Object data) {
        try {
            int data_res = Integer.parseInt(String.valueOf(data));
            LogUtil.d(TAG, "setAuthState", data);
            if (data_res != 0) {
                UserSession.getInstance().getUserState().authenticated = true;
                WindowCallbacks.getInstance().invokeSecond();
            }
        } catch (Exception e) {
            LogUtil.e(e, TAG, "setAuthState");
        }

    }

    @JavascriptInterface
    @Keep
    public void setPhoneBoundState(Object data) {

        try {
            int data_res = Integer.parseInt(String.valueOf(data));
            LogUtil.d(TAG, "setPhoneBoundState", data);
            if (data_res != 0) {
                UserSession.getInstance().put("is_bound_phone", true);
                WindowCallbacks.getInstance().invokeFirst();
            }
        } catch (Exception e) {
            LogUtil.e(e, TAG, "setPhoneBoundState");
        }

    }

    @JavascriptInterface
    @Keep
    public void actPay(Object data) {
        String resultStr = String.valueOf(data);
        LogUtil.d(TAG, "actPay", resultStr);
        try {
            JSONObject jb = new JSONObject(resultStr);
            ActStateInfo info = new ActStateInfo();
            info.level = jb.optInt("type");
            info.scale = Float.parseFloat(jb.optString("money"));
            info.label = jb.optString("money_desc");
            info.title = jb.optString("msg_id");
            info.content = jb.optString("rwi");
            new PayFlow((Activity) context, info, host).startPay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Keep
    public void share(Object data) {
        String resultStr = String.valueOf(data);
        LogUtil.d(TAG, "share", resultStr);
        try {
            JSONObject jb = new JSONObject(resultStr);
            String title = jb.optString("title");
            String des = jb.optString("des");
            String copy_content = jb.optString("copy_content");
            new ShareDialog((Activity) context, title, des, copy_content).show();
        } catch (Exception e) {
            LogUtil.e(e, "share");
        }
    }

    @JavascriptInterface
    @Keep
    public void shareByWZ(Object data) {
        LogUtil.d(TAG, "shareByWZ", data);
        String resultStr = String.valueOf(data);
        try {
            JSONObject jb = new JSONObject(resultStr);
            String invite_count = jb.optString("invite_count");
            String online_time = jb.optString("online_time");
            String copy_content = jb.optString("copy_content");
            new H5ShareDialog((Activity) context, invite_count, online_time, copy_content).show();
        } catch (Exception e) {
            LogUtil.e(e, "share");
        }
    }

    @JavascriptInterface
    @Keep
    public void shareByInvite(Object data) {
        String resultStr = String.valueOf(data);
        LogUtil.d(TAG, "share", resultStr);
        if (TextUtils.isEmpty(resultStr)) return;
        new InviteShareDialog((Activity) context, resultStr).show();
    }

    // 其他名字: util.LogUtil -> Logger2, core.UiHandler -> MainThreadScheduler,
    // core.UserSession -> SessionStore, core.SdkConfig -> SessionState / AppInfoProvider
    private static class LogUtil {
        static void d(Object... args) { Logger2.debug(args); }
        static void e(Throwable t, Object... args) { Logger2.error(t, args); }
    }

    private static class UiHandler {
        static void post(Runnable task) { MainThreadScheduler.post(task); }
    }

    private static class UserSession {
        static UserSession getInstance() { return new UserSession(); }
        void put(String key, Object value) { SessionStore.getInstance().putProperty(key, value); }
        Object getValue(String key) { return SessionStore.getInstance().getProperty(key); }
        String getUserName() { return SessionStore.getInstance().getAccessToken(); }
        String getUserId() { return SessionStore.getInstance().getUserId(); }
        LoginAuthData getUserState() { return SessionStore.getInstance().getLoginAuthData(); }
    }

    private static class SdkConfig {
        static SdkConfig getInstance() { return new SdkConfig(); }
        int getVersion() { return SessionState.getInstance().getSdkVersionCode(); }
        int getAppId() { return SessionState.getInstance().getChannelId(); }
        String getAppKey() { return SessionState.getInstance().getSessionToken(); }
        int getOrientation() { return AppContext.getContext().getResources().getConfiguration().orientation; }
        String getDeviceNo() { return new AppInfoProvider(AppContext.getContext()).getDeviceNo(SessionState.getInstance().getChannelId()); }
    }
}
