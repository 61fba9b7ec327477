/*
 * Wraps the one-key login SDK singleton for quick login: initialising it, prefetching phone info,
 * opening the auth page and turning its result into a token login. The main flow is
 * showCheckThenLogin, which shows a CheckWindow and calls openLoginPage 800 ms later.
 * openLoginPage sets the auth theme, records in SessionState whether the page opened, and on the
 * login callback extracts a token and passes it to TokenLoginTask through loginWithToken. A failed
 * open or a missing token falls back to LoginHelper.showRegisterDialog. Only the from values 1001
 * and 1002 trigger LoginBuryReporter reports.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.util.Logger2;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  快速登录 闪验
 */
public class OneKeyHelper {

    private static final String TAG = "ShanYanHelper";

    public static void init3(Context context) {
        Logger2.info(TAG, "getInitStatus start");

        //开启调试模式
        OneKeyLoginManager.getInstance().setDebug(true);

        // The init result is only logged; nothing here waits for it before other calls use the
        // SDK.
        OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {

            @Override
            public void getInitStatus(int code, String result) {
                Logger2.info(TAG, "getInitStatus", code, result);
            }
        });
    }

    public static void getPhoneInfo2() {
        Logger2.info(TAG, "getPhoneInfoStatus");
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Logger2.info(TAG, "getPhoneInfoStatus", code, result);
                // Authenticated becomes true only for result code 1022; every other code sets it
                // false.
                SessionState.getInstance().setAuthenticated(code == 1022);
            }
        });
    }

    /**
     * 先登录中状态,再拉授权页
     */
    public static void showCheckThenLogin(final Context context, final int code) {
        // The context is cast to Activity, so callers must pass one; each call creates a new
        // CheckWindow.
        new CheckWindow().show((Activity) context);

        // Opening the auth page is delayed 800 ms so the check window is shown first, as the doc
        // comment describes.
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openLoginPage(context, code);
            }
        }, 800);
    }

    /**
     * 拉授权页登录
     */
    public static void openLoginPage(final Context context, final int from) {
        // The same full-page config is built twice, once for each theme argument.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUiFactory.createFullPageConfig(context), ShanYanUiFactory.createFullPageConfig(context));

        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Logger2.info(TAG, "getOpenLoginAuthStatus", code, result);

                // 1000 means the page opened. Any other code marks SessionState uninitialised,
                // reports show-login type 3 for from 1001 or 1002, and shows the register dialog;
                // success reports type 1 instead.
                if (code != 1000) {
                    // 授权页拉起失败
                    SessionState.getInstance().markInitialized(false);
                    // 登录方式上报
                    if (from == 1001 || from == 1002) {
                        LoginBuryReporter.reportShowLogin(context, 3);
                    }
                    LoginHelper.showRegisterDialog();
                } else {
                    SessionState.getInstance().markInitialized(true);

                    // 成功，上报登录方式
                    if (from == 1001 || from == 1002) {
                        LoginBuryReporter.reportShowLogin(context, 1);
                    }
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Logger2.info(TAG, "getOneKeyLoginStatus", code);
                // 1000 success
                String token = null;
                // The token is parsed only for code 1000. On other codes or malformed JSON it
                // stays null, and optString returns an empty string when the key is absent, so all
                // of these cases reach the fallback branch.
                try {
                    if (code == 1000) {
                        JSONObject object = new JSONObject(result);
                        token = object.optString("token");
                    }
                } catch (JSONException e) {
                    Logger2.error(e, TAG);
                }
                if (!TextUtils.isEmpty(token)) {
                    // fromLoginDialog is true only when from is 1001 or 1002.
                    loginWithToken(token, from == 1001 || from == 1002);
                } else {
                    if (from == 1001 || from == 1002) {
                        //未获取到token，上报
                        LoginBuryReporter.reportLoginClick(context, 3);
                    }
                    LoginHelper.showRegisterDialog();
                }

                //销毁授权页
                releaseAuth();
            }
        });
    }

    public static void loginWithToken(String token, boolean fromLoginDialog) {
        Activity activity = SdkLifeCycle.getInstance().getActivity();
        // With no current activity the token is dropped and no fallback dialog appears.
        if (activity != null) {
            new TokenLoginTask(activity, token, fromLoginDialog).startLogin();
        }
    }

    /**
     * Closes the auth page and its listeners, then sends the user back to the register dialog.
     */
    public static void reset() {
        releaseAuth();
        LoginHelper.showRegisterDialog();
    }

    public static void setActionCallback() {
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int status, String result) {
            }
        });
    }

    /**
     * Called after each login callback; openLoginPage registers new listeners on every call, so
     * clearing them here does not block the next attempt.
     */
    public static void releaseAuth() {
        //销毁一键登录页面
        OneKeyLoginManager.getInstance().finishAuthActivity();
        //释放回调监听
        OneKeyLoginManager.getInstance().removeAllListener();
    }

}
