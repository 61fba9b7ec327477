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
        Logger2.debug(TAG, "setRedState", data);
        String resultStr = String.valueOf(data);
        if (TextUtils.isEmpty(resultStr)) return;
        try {
            JSONObject jb = new JSONObject(resultStr);
            final int float_ball = jb.optInt("float_ball");
            final int system_msg = jb.optInt("system_msg");
        } catch (Exception e) {
            Logger2.error(e, TAG);
        }

    }

    @JavascriptInterface
    @Keep
    public void setSystemMsgRedState(Object data) {
        Logger2.debug(TAG, "setSystemMsgRedState", data);
        try {
            final int value = Integer.parseInt(String.valueOf(data));
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    host.setSystemMsgRedState(value);
                }
            });

        } catch (Exception e) {
            Logger2.error(e, TAG);
        }
    }

    @JavascriptInterface
    @Keep
    public void setModifiedPwd(Object pwd) {
        Logger2.debug(TAG, "setModifiedPwd");
        if (!TextUtils.isEmpty(String.valueOf(pwd))) {
            SessionStore.getInstance().putProperty("modified_pwd", pwd);//存储修改后的密码
        }
    }

    @JavascriptInterface
    @Keep
    public void toast(Object data) {
        Logger2.debug(TAG, "toast", data);
        String resultStr = String.valueOf(data);
        if (TextUtils.isEmpty(resultStr)) return;
        try {
            JSONObject jb = new JSONObject(resultStr);
            final String msg = jb.optString("msg");
            String type = jb.optString("type");
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil2.show(AppContext.getContext(), msg);
                }
            });

        } catch (Exception e) {
            Logger2.error(e, TAG);
        }
    }

    @JavascriptInterface
    @Keep
    public void openFullScreenPage(Object data) {
        Logger2.debug(TAG, "openFullScreenPage", data);
        String resultStr = String.valueOf(data);
        if (TextUtils.isEmpty(resultStr)) return;
        try {
            JSONObject jb = new JSONObject(resultStr);
            final String url = jb.optString("url");
            final int with_data = jb.optInt("with_data");
            final int show_title = jb.optInt("show_title");
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    WebActivity.launchWithOptions((Activity) host.getContext(), url, with_data, show_title);
                }
            });
        } catch (Exception e) {
            Logger2.error(e, TAG);
        }

    }

    @JavascriptInterface
    @Keep
    public void getBaseInfo(ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userName = SessionStore.getInstance().getAccessToken();
            jsonObject.put("pf", 1);
            jsonObject.put("v", SessionState.getInstance().getSdkVersionCode());
            jsonObject.put("app_id", SessionState.getInstance().getChannelId());
            jsonObject.put("app_key", SessionState.getInstance().getSessionToken());
            jsonObject.put("orientation", context.getResources().getConfiguration().orientation);
            jsonObject.put("device_no", new AppInfoProvider(context).getDeviceNo(SessionState.getInstance().getChannelId()));
            jsonObject.put("token", SessionStore.getInstance().getProperty("token"));
            jsonObject.put("user_id", SessionStore.getInstance().getUserId());
            jsonObject.put("user_name", userName);
            ProductInfo userInfo = UserInfoManager.query(context, userName);
            if (userInfo != null) {
                jsonObject.put("pwd", userInfo.productName);
            }
        } catch (Exception e) {
            Logger2.error(e, TAG);
        }
        String result = jsonObject.toString();
        Logger2.debug(TAG, "getBaseInfo");
        callback.onResult(result);
    }

    @JavascriptInterface
    @Keep
    public void close() {
        Logger2.debug(TAG, "close");
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });

    }

    @JavascriptInterface
    @Keep
    public void close(Object mode) {
        Logger2.debug(TAG, "close", mode);
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }

    @JavascriptInterface
    @Keep
    public void openByBrowser(Object data) {
        Logger2.debug(TAG, "openByBrowser", data);
        WebModule.openByBrowser(context, String.valueOf(data));
    }

    @JavascriptInterface
    @Keep
    public void setUnderAge(Object data) {
        try {
            int data_res = Integer.parseInt(String.valueOf(data));
            Logger2.debug(TAG, "setUnderAge", data);
            LoginAuthData userState = SessionStore.getInstance().getLoginAuthData();
            if (data_res != 0) userState.underAgeStatus = data_res;
        } catch (Exception e) {
            Logger2.error(e, TAG, "setUnderAge");
        }

    }

    @JavascriptInterface
    @Keep
    public void setAuthState(Object data) {
        try {
            int data_res = Integer.parseInt(String.valueOf(data));
            Logger2.debug(TAG, "setAuthState", data);
            if (data_res != 0) {
                SessionStore.getInstance().getLoginAuthData().authenticated = true;
                WindowCallbacks.getInstance().invokeSecond();
            }
        } catch (Exception e) {
            Logger2.error(e, TAG, "setAuthState");
        }

    }

    @JavascriptInterface
    @Keep
    public void setPhoneBoundState(Object data) {

        try {
            int data_res = Integer.parseInt(String.valueOf(data));
            Logger2.debug(TAG, "setPhoneBoundState", data);
            if (data_res != 0) {
                SessionStore.getInstance().putProperty("is_bound_phone", true);
                WindowCallbacks.getInstance().invokeFirst();
            }
        } catch (Exception e) {
            Logger2.error(e, TAG, "setPhoneBoundState");
        }

    }

    @JavascriptInterface
    @Keep
    public void actPay(Object data) {
        String resultStr = String.valueOf(data);
        Logger2.debug(TAG, "actPay", resultStr);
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
        Logger2.debug(TAG, "share", resultStr);
        try {
            JSONObject jb = new JSONObject(resultStr);
            String title = jb.optString("title");
            String des = jb.optString("des");
            String copy_content = jb.optString("copy_content");
            new ShareDialog((Activity) context, title, des, copy_content).show();
        } catch (Exception e) {
            Logger2.error(e, "share");
        }
    }

    @JavascriptInterface
    @Keep
    public void shareByWZ(Object data) {
        Logger2.debug(TAG, "shareByWZ", data);
        String resultStr = String.valueOf(data);
        try {
            JSONObject jb = new JSONObject(resultStr);
            String invite_count = jb.optString("invite_count");
            String online_time = jb.optString("online_time");
            String copy_content = jb.optString("copy_content");
            new H5ShareDialog((Activity) context, invite_count, online_time, copy_content).show();
        } catch (Exception e) {
            Logger2.error(e, "share");
        }
    }

    @JavascriptInterface
    @Keep
    public void shareByInvite(Object data) {
        String resultStr = String.valueOf(data);
        Logger2.debug(TAG, "share", resultStr);
        if (TextUtils.isEmpty(resultStr)) return;
        new InviteShareDialog((Activity) context, resultStr).show();
    }
}
