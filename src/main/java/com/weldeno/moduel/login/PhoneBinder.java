/*
 * Binds a phone number to the current account using the one-key login SDK's auth page shown as a
 * dialog. startAuth shows a loading dialog, applies the config from buildUiConfig and opens the
 * auth page. If the page fails to open, BindPhoneDialog may be shown instead; if the login
 * callback yields a token, it is posted to flash/bindMobile together with the session access
 * token. A server success stores is_bound_phone as true and shows a toast, while a failure shows a
 * toast with the server's message. finishAuth closes the auth activity and removes the SDK
 * listeners; it runs after the login callback and when the custom close view is clicked.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.bindphone.BindPhoneDialog;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  闪验 绑定手机
 */

public class PhoneBinder {

    private static final String TAG = "ShanYanBound";

    /**
     * Used for the loading dialog, the bind dialog and the result toasts; each toast first checks
     * the activity is not finishing, since the HTTP reply can arrive after it closes.
     */
    Activity activity;

    public PhoneBinder(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param showDialogOnFail 授权页拉起失败时,是否弹出绑定页面
     */
    public void startAuth(final boolean showDialogOnFail) {
        // Dismissed in both SDK callbacks, whichever one fires.
        LoadingDialog2.show(activity);
        // The same config is built for both theme slots.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(buildUiConfig(activity), buildUiConfig(activity));

        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                LoadingDialog2.dismiss();
                Logger2.info(TAG, "getOpenLoginAuthStatus", code, result);

                // Any code but 1000 is an open failure; with showDialogOnFail false, the user sees
                // nothing beyond the loading dialog going away.
                if (code != 1000) {
                    // 授权页拉起失败，弹出绑定选择页面
                    if (showDialogOnFail) {
                        showBindDialog();
                    }
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                LoadingDialog2.dismiss();
                Logger2.info(TAG, "getOneKeyLoginStatus", code);

                // 1000 success
                String token = null;
                // The token stays null unless the code is 1000 and the result parses, and a
                // missing key gives an empty string; in either case bindToken is skipped and the
                // page is simply closed.
                try {
                    if (code == 1000) {
                        JSONObject object = new JSONObject(result);
                        token = object.optString("token");
                    }
                } catch (JSONException e) {
                    Logger2.error(e, TAG);
                }
                if (!TextUtils.isEmpty(token)) {
                    bindToken(token);
                }

                //销毁授权页
                finishAuth();
            }
        });
    }

    final void showBindDialog() {
        new BindPhoneDialog(activity).show();
    }

    private void bindToken(String token) {
        Logger2.info(TAG, "bound token");
        HttpRequest2 request = new HttpRequest2();
        request.setPath("flash/bindMobile");
        request.setPostMethod();

        // The account is identified by the stored access token under un, sent alongside the SDK
        // token.
        request.addParam("un", SessionStore.getInstance().getAccessToken());
        request.addParam("token", token);

        HttpClient2.post(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Logger2.info(TAG, "bound", object);
                if (activity != null && !activity.isFinishing()) {
                    ToastUtil2.show(activity, "绑定成功");
                }

                // Set locally only after a server success, so a failed bind leaves the flag
                // unchanged.
                SessionStore.getInstance().putProperty("is_bound_phone", true);
            }

            @Override
            public void onFailure(int code, String result) {
                Logger2.warn(TAG, "bound", code, result);
                if (activity != null && !activity.isFinishing()) {
                    ToastUtil2.show(activity, "绑定失败：" + result);
                }
            }
        });
    }

    public static void finishAuth() {
        //销毁一键登录页面
        OneKeyLoginManager.getInstance().finishAuthActivity();
        //释放回调监听
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    /**
     * 授权页配置
     */
    public static ShanYanUIConfig buildUiConfig(final Context context) {
        SessionState.getInstance().getChannelId();

        // 自定义ProgressBar
        RelativeLayout loadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.shanyanProgress, null);
        // The full-size loading layout starts hidden and is handed to the SDK through
        // setLoadingView.
        RelativeLayout.LayoutParams loadLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(loadLayoutParams);
        loadingLayout.setVisibility(View.GONE);

        // 自定义View
        RelativeLayout customLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.shanyanBound, null);
        //自定义dialog的关闭事件
        customLayout.findViewById(IdRes.layoutImgOther).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the custom layout's layoutImgOther view tears down the auth page and
                // its listeners, the same way the post-login path does.
                finishAuth();
            }
        });
        // dialog的布局设置
        RelativeLayout.LayoutParams customLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        customLp.setMargins(0, 0, 0, 0);
        // The custom layout wraps its content and is centred horizontally with no margins.
        customLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customLayout.setLayoutParams(customLp);

        // The background, button and checkbox drawables loaded here feed the builder below.
        Drawable authBg = context.getResources().getDrawable(DrawableRes.shapeNewDialogBg);
        context.getResources().getDrawable(DrawableRes.dialogPushClose);

        context.getResources().getDrawable(DrawableRes.logo);
        Drawable logBtn = context.getResources().getDrawable(DrawableRes.selBtnNewLogin);
        Drawable checkNormal = context.getResources().getDrawable(DrawableRes.checkNormal);
        Drawable checkPressed = context.getResources().getDrawable(DrawableRes.checkPressed);

        // Dialog-mode auth page with size values 310 and 280 and zero offsets. The number, login
        // button, privacy line and slogan are placed at Y offsets 104, 140, 195 and 245, so they
        // stack top to bottom in that order. The privacy checkbox starts checked.
        final ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 310, 280, 0, 0, false)
                .setAuthBGImgPath(authBg)
                .setDialogDimAmount(0.6f)// 背景透明度
                .setShanYanSloganHidden(true) // 隐藏闪验认证slogan
                .setStatusBarHidden(true) // 隐藏掉系统状态栏
                .setVirtualKeyTransparent(true)//设置底部虚拟按键透明
                .setAuthNavHidden(true)
                .setLogoHidden(true)//隐藏logo
                .setNumberColor(0xff02b3ab)
                .setNumFieldOffsetY(104)
                .setNumberSize(20) // 字号
                .setLogBtnText("立即绑定")// 登录按钮的文字
                .setLogBtnTextColor(0xFFFFFFFF) // 登录按钮的文字颜色
                .setLogBtnImgPath(logBtn)
                .setLogBtnOffsetY(140) // 登录按钮纵向偏移量
                .setLogBtnTextSize(22) //登录按钮字号
                .setLogBtnWidth(230)
                .setLogBtnHeight(42) // 登录按钮高度
                .setPrivacyText("绑定即同意", "和", "用户协议与隐私政策", "", "").setAppPrivacyOne("用户协议与隐私政策", "https://passport.example/wap/protocol")
                .setAppPrivacyColor(0xff999999, 0xff02b3ab)
                .setPrivacyOffsetY(195)
                .setPrivacyOffsetGravityLeft(true)
                .setUncheckedImgPath(checkNormal)
                .setCheckedImgPath(checkPressed)
                .setCheckBoxMargin(0, 0, 10, 0)
                .setPrivacyState(true)//设置复选框默认状态
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(245)//底部slogan
                .setSloganTextSize(10)
                .setLoadingView(loadingLayout)
                .addCustomView(customLayout, false, false, null)
                .build();
        return uiConfig;
    }
}
