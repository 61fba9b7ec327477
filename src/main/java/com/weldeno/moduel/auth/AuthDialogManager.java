/*
 * Shows real-name authentication, play-time limit and payment-check dialogs, and decides when to
 * show them from the LoginAuthData held by SessionStore. The static checks checkLoginDuration and
 * showInvalidTime read that config, this session's online time and the SdkLifeCycle activity. They
 * then build an AuthDialogManager on that activity to show the matching dialog. Instance methods
 * fill an AuthTipData and pass it with an AuthCallback to AuthTipDialog, RealNameDialog or
 * AuthGuideDialog. While the session flags "auth_tip_show" and "auth_guide_show" are set, the
 * limit and guide checks return early, and per-token PluginPrefs keys allow each guide window only
 * one showing.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.context.AppContext;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.game.GameApi;
import com.weldeno.moduel.game.GameHeart;
import com.weldeno.moduel.game.PlayTimeCounter;
import com.weldeno.moduel.payment.PaymentApi;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

public class AuthDialogManager {

    /**
     * Log tag shared by the static checks.
     */
    private static String TAG = "AuthManager";

    /**
     * Host activity that every dialog built by an instance attaches to, including the loading
     * dialog shown during the payment check.
     */
    Activity activity;

    public AuthDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when auth is on (loginAuth non-zero), the user is not authenticated and
     * showAuthTip is 1. showAuthTipIfNeeded acts only on 2 and 3, so the two never both hold for
     * the same config.
     */
    public boolean needsAuthTip(LoginAuthData config) {
        return config.loginAuth != 0
                && !config.authenticated
                && config.showAuthTip == 1;
    }

    public boolean shouldAuthAfterLogin() { return showAuthTipIfNeeded(); }

    public static void startAuthCheck() { checkLoginDuration(); }

    /**
     * Same behaviour as checkAuthDialog: both pass their arguments straight to showInvalidTime.
     */
    public static boolean checkAuth(boolean hasLogged, boolean authenticated) { return showInvalidTime(hasLogged, authenticated); }

    public static boolean checkAuthDialog(boolean hasLogged, boolean authenticated) { return showInvalidTime(hasLogged, authenticated); }

    public void verifyAuth(Runnable action) { checkIdentityBeforePay(action); }

    public void showAuthError(String content) { showPayLimitDialog(content); }

    /**
     * 按需显示实名认证提示弹窗
     * @return 是否已显示
     */
    public boolean showAuthTipIfNeeded() {
        LoginAuthData config = SessionStore.getInstance().getLoginAuthData();
        // Only unauthenticated users with auth on get a tip. showAuthTip 2 or 3 picks the dialog
        // text, and any other value returns false without showing anything.
        if (config.loginAuth != 0 && !config.authenticated)
        {
            if (config.showAuthTip == 2 || config.showAuthTip == 3) {
                showPlayTipDialog(config.showAuthTip);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示实名认证弹窗
     */
    public void showRealNameDialog(AuthCallback onAuthCallback) {
        AuthTipData data = new AuthTipData();
        data.message = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
        data.buttonType = 0;
        data.cancelText = "取消";
        // Scene 1 is sent to the server as "scene" if the user submits identity here. buttonType 0
        // makes the cancel button report onError(112233, null) instead of onCancel.
        AuthTipDialog dialog = new AuthTipDialog(activity, data, 1);
        dialog.setAuthCallback(onAuthCallback);
        dialog.show();
    }

    /**
     * 显示试玩提示
     */
    public void showPlayTipDialog(int type) {
        AuthTipData data = new AuthTipData();
        // Type 3 uses the plain prompt with a cancel label of "取消". Any other type, such as 2 from
        // showAuthTipIfNeeded, uses the one-hour-trial text with "稍后".
        if (type == 3) {
            data.message = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
            data.cancelText = "取消";
        } else {
            data.message = "您已获得1小时试玩体验,根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
            data.cancelText = "稍后";
        }

        data.buttonType = 0;
        AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Re-reads the live config when the user cancels, so a change made after the
                // dialog opened is seen here.
                LoginAuthData config = SessionStore.getInstance().getLoginAuthData();
                if (config.loginAuth != 0 && !config.authenticated) {
                    if (config.showAuthTip == 2) {
                        boolean loggedIn = SessionState.getInstance().isLoggedIn();
                        String actInfo = loggedIn ? config.actPicUrl2 : config.actPicUrl1;
                        if (!TextUtils.isEmpty(actInfo) && !TextUtils.isEmpty(config.actUrl)) {
                            // 条件满足时目前不做任何处理
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        };
        // Scene 2 marks submissions made from the trial tip.
        AuthTipDialog dialog = new AuthTipDialog(activity, data, 2);
        dialog.setAuthCallback(authCallback);
        dialog.show();
    }

    /**
     * 显示时长限制提示
     */
    public void showPlayTimeLimitDialog(boolean isUnderAged, String gameTime) {
        // One callback serves both variants. Success clears "auth_tip_show" so later
        // checkLoginDuration calls can run again, and cancel tears down the SDK lifecycle and
        // exits the process.
        AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onSuccess() {
                SessionStore.getInstance().putProperty("auth_tip_show", false);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onCancel() {
                SdkLifeCycle.getInstance().onDestroy();
                SdkLifeCycle.exitProcess();
            }
        };
        // Authenticated minors get a RealNameDialog with dialogMode 2, a 5-second countdown and
        // only an exit label. Unauthenticated users get an AuthTipDialog in which they can still
        // authenticate.
        if (isUnderAged) {
            AuthTipData data = new AuthTipData();
            data.title = "认证提示";
            data.subTitle = "您已累计体验" + gameTime + "小时";
            data.message =
                    "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,您今日体验游戏时长已达上限,快去休息一下吧。";
            data.confirmText = "退出下线";
            data.dialogMode = 2;
            data.countdownSeconds = 5;
            RealNameDialog dialog = new RealNameDialog(activity, data);
            dialog.setAuthCallback(authCallback);
            dialog.show();
        } else {
            AuthTipData data = new AuthTipData();
            data.title = "认证提示";
            data.message = "您已累计体验" + gameTime +
                    "小时,根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
            data.cancelText = "退出下线";
            // buttonType 1 makes the AuthTipDialog cancel button call onCancel, so choosing exit
            // here ends the process.
            data.buttonType = 1;

            // Scene 3 marks identity submitted from the limit dialog.
            AuthTipDialog dialog = new AuthTipDialog(activity, data, 3);
            dialog.setAuthCallback(authCallback);
            dialog.show();
        }
    }

    /**
     * 提示未成年人不能在时间段内玩游戏
     */
    public void showUnderAgeTimeDialog(String startTime, String endTime) {
        AuthTipData data = new AuthTipData();
        data.title = "认证提示";
        // startTime and endTime are inserted into the message exactly as given.
        data.message =
                "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,在非" + startTime + "-" +
                        endTime + "时间段未成年人不能进行游戏,请合理安排游戏时间哦。";
        data.confirmText = "退出下线";
        data.dialogMode = 2;
        data.countdownSeconds = 5;

        RealNameDialog dialog = new RealNameDialog(activity, data);
        // Only cancel acts: the SDK lifecycle is destroyed and the process exits.
        AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onCancel() {
                SdkLifeCycle.getInstance().onDestroy();
                SdkLifeCycle.exitProcess();
            }
        };
        dialog.setAuthCallback(authCallback);
        dialog.show();
    }

    /**
     * 检测登录时长,处理时长上限提示与未实名引导弹窗
     */
    public static void checkLoginDuration() {
        // Works as a chain of early returns. Nothing is shown if auth is off, the user is an
        // authenticated adult, loginAuth is 2, the duration limit is off, either limit is not
        // positive, this is the first call, there is no activity, or a limit tip is already up.
        Logger2.info(TAG, "检测登录时长");
        LoginAuthData config = SessionStore.getInstance().getLoginAuthData();
        if (config.loginAuth == 0) {
            Logger2.info(TAG, "checkLoginDuration 实名未开启");
            return;
        }
        if (config.authenticated && config.underAgeStatus == 2) {
            Logger2.info(TAG, "checkLoginDuration 成年人");
            return;
        }
        if (config.loginAuth == 2) {
            Logger2.info(TAG, "authSwitch=2 询问模式");
            return;
        }
        if (!config.loginDurationLimited) {
            Logger2.info(TAG, "checkLoginDuration 关闭时长检测机制");
            return;
        }
        // A zero or negative value in either limit turns the whole check off.
        if (config.totalLoginMillis < 1 || config.totalLoginMillis2 < 1) {
            return;
        }
        long enterGameBeginTime =
                SessionStore.getInstance().getLongProperty("enter_game_begin_time");
        // The first call only stores a start time and returns, so limits are enforced from the
        // next call on. Elapsed time is taken from PlayTimeCounter, not from this value.
        if (enterGameBeginTime == 0) {
            SessionStore.getInstance()
                    .putProperty("enter_game_begin_time", System.currentTimeMillis());
            return;
        }
        final Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (activity == null) {
            Logger2.warn(TAG, "checkLoginDuration activity null");
            return;
        }
        // Set when a limit dialog is shown, so a repeated call does not stack a second dialog.
        if (SessionStore.getInstance().getBooleanProperty("auth_tip_show")) {
            Logger2.warn(TAG, "authTip show");
            return;
        }

        long cost = PlayTimeCounter.getInstance().getCurrentOnlineTime();
        if (config.authenticated && config.underAgeStatus == 1) {
            //未成年人
            long safeCost = cost - (config.totalLoginMillis - config.lastLoginMillis);
            if (safeCost > 0) {
                SessionStore.getInstance().putProperty("auth_tip_show", true);
                // Limit in hours as a float string: 3,600,000 / 3.6E6 gives "1.0".
                String gameTime = String.valueOf((config.totalLoginMillis / 3.6E06F));
                // A game heartbeat is sent before the limit dialog appears.
                GameApi.sendGameHeart();
                AuthDialogManager manager = new AuthDialogManager(activity);
                manager.showPlayTimeLimitDialog(true, gameTime);
            } else {
                Logger2.warn(TAG, "未成年人时长未达到 ", safeCost);
            }
        } else if (!config.authenticated) {
            //未实名
            long todayLeftCount2 = config.totalLoginMillis2 - config.lastLoginMillis;
            long todayLeftCount = todayLeftCount2 - cost;
            Logger2.info(TAG, "未实名 该次剩余可玩时长", todayLeftCount, todayLeftCount / 1000 / 60,
                    "该次登陆前玩家可玩时长", todayLeftCount2, todayLeftCount2 / 1000 / 60);
            // Only a negative remainder triggers the limit; exactly zero falls through to the
            // guide windows.
            if (todayLeftCount < 0) {
                SessionStore.getInstance().putProperty("auth_tip_show", true);
                GameApi.sendGameHeart();
                String gameTime = String.valueOf((config.totalLoginMillis2 / 3.6E06F));
                AuthDialogManager manager = new AuthDialogManager(activity);
                manager.showPlayTimeLimitDialog(false, gameTime);
            } else {
                //触发3个弹框引导
                SdkLifeCycle sdkDataCache = SdkLifeCycle.getInstance();
                // Guides need the SdkLifeCycle gift-dialog flag, and "auth_guide_show" limits them
                // to one per session.
                if (!sdkDataCache.isAuthGiftDialogEnabled()) {
                    Logger2.warn(TAG, "SdkLifeCycle showAuthGiftDialog false");
                    return;
                }

                if (SessionStore.getInstance().getBooleanProperty("auth_guide_show")) {
                    Logger2.warn(TAG, "auth guide show");
                    return;
                }
                // Windows in milliseconds: up to 5 min left gives guide type 2, 16–21 min gives
                // type 1, 29–36 min gives type 0, and other values show nothing. Example:
                // 1,800,000 ms (30 min) falls in the 29–36 window and shows type 0.
                int threshold = 5 * 60 * 1000;
                int threshold1 = 21 * 60 * 1000;
                int threshold1Lower = 16 * 60 * 1000;
                int threshold2 = 36 * 60 * 1000;
                int threshold2Lower = 29 * 60 * 1000;
                int authGuide55;
                if (todayLeftCount <= threshold) {
                    // The key joins a fixed prefix with the access token and is stored in
                    // PluginPrefs, so it persists. Each window therefore shows once per token,
                    // even across sessions.
                    authGuide55 = PluginPrefs.getInt(activity, "login_duration_55" +
                            SessionStore.getInstance().getAccessToken(), 0);
                    if (authGuide55 == 0) {
                        PluginPrefs.putInt(activity, "login_duration_55" +
                                        SessionStore.getInstance().getAccessToken(),
                                1);
                        SessionStore.getInstance().putProperty("auth_guide_show", true);
                        new AuthGuideDialog(activity, 2).show();
                    } else {
                        Logger2.warn(TAG, "55已弹出");
                    }
                } else if (todayLeftCount <= threshold1 && todayLeftCount >= threshold1Lower) {
                    // Same once-per-token rule for the 16–21 minute window, under its own key
                    // prefix.
                    authGuide55 = PluginPrefs.getInt(activity, "login_duration_40" +
                            SessionStore.getInstance().getAccessToken(), 0);
                    if (authGuide55 == 0) {
                        PluginPrefs.putInt(activity, "login_duration_40" +
                                        SessionStore.getInstance().getAccessToken(),
                                1);
                        SessionStore.getInstance().putProperty("auth_guide_show", true);
                        new AuthGuideDialog(activity, 1).show();
                    } else {
                        Logger2.warn(TAG, "40已弹出");
                    }
                } else if (todayLeftCount <= threshold2 &&
                        todayLeftCount >= threshold2Lower) {
                    // Same rule for the 29–36 minute window; authGuide55 is reused for all three
                    // reads.
                    authGuide55 = PluginPrefs.getInt(activity, "login_duration_25" +
                            SessionStore.getInstance().getAccessToken(), 0);
                    if (authGuide55 == 0) {
                        PluginPrefs.putInt(activity, "login_duration_25" +
                                        SessionStore.getInstance().getAccessToken(),
                                1);
                        SessionStore.getInstance().putProperty("auth_guide_show", true);
                        new AuthGuideDialog(activity, 0).show();
                    } else {
                        Logger2.warn(TAG, "25已弹出");
                    }
                }
            }
        }
    }

    /**
     * 检测未成年人可玩时间
     * @return 不可玩标识
     */
    public static boolean showInvalidTime(boolean hasLogged, boolean authenticated) {
        // Returns true only when the caller should treat play as blocked. The answer is false for
        // auth off, loginAuth 2, unauthenticated users and adults.
        LoginAuthData config = SessionStore.getInstance().getLoginAuthData();
        if (config.loginAuth == 0) {
            Logger2.info(TAG, "showInvalidTime 实名未开启");
            return false;
        }

        if (config.loginAuth == 2) {
            Logger2.info(TAG, "showInvalidTime authSwitch=2 询问模式");
            return false;
        }

        if (!config.authenticated || config.underAgeStatus != 1) {
            return false;
        }
        int totalLeftTime = config.getUnderAgeCountDown();
        // -1 from getUnderAgeCountDown means play is not allowed now. A true authenticated
        // argument also forces this branch whatever the countdown.
        if (totalLeftTime == -1 || authenticated) {
            Logger2.warn(TAG, "showInvalidTime 当前时间不合法", authenticated);
            final Activity activity = SdkLifeCycle.getInstance().getActivity();
            // Returns true even with no activity, so the caller still blocks play although no
            // dialog appears.
            if (activity != null) {
                GameApi.sendGameHeart();
                AuthDialogManager manager = new AuthDialogManager(activity);
                manager.showUnderAgeTimeDialog(config.countdownStart, config.countdownEnd);
            }
            return true;
        }

        // With a positive countdown and hasLogged, GameHeart schedules an alarm after
        // totalLeftTime. A countdown of 0, or hasLogged false, schedules nothing and returns
        // false.
        if (totalLeftTime > 0 && hasLogged) {
            Logger2.info(TAG, "showInvalidTime 当前时间合法,设置倒计时", totalLeftTime);
            //开启倒计时
            GameHeart heart = GameHeart.getInstance();
            heart.scheduleAuthAlarm(AppContext.getContext(), totalLeftTime);
        }
        return false;
    }

    /**
     * Runs action at once for authenticated users or when payAuth is 0. Otherwise it asks the
     * server for identity status behind a loading dialog.
     */
    public void checkIdentityBeforePay(final Runnable action) {
        LoginAuthData config = SessionStore.getInstance().getLoginAuthData();
        if (config.authenticated) {
            action.run();
            return;
        }
        if (config.payAuth == 0) {
            action.run();
            return;
        }
        LoadingDialog2.show(activity);
        PaymentApi.getIdentityStatus(new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bindResult) {
                LoadingDialog2.dismiss();
                if (bindResult) {
                    // Caches the server's answer, so later calls skip the network request.
                    SessionStore.getInstance().getLoginAuthData().authenticated = true;
                    action.run();
                } else {
                    showPayConfirmDialog(action);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LoadingDialog2.dismiss();
                // On failure the action is not run; the user only sees the error toast.
                ToastUtil2.show(activity, errorMsg);
            }
        });
    }

    public void showPayConfirmDialog(final Runnable action) {
        final LoginAuthData loginAuthData = SessionStore.getInstance().getLoginAuthData();
        AuthTipData data = new AuthTipData();
        data.title = "认证提示";
        data.message = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
        // With payAuth 1, cancelling drops the payment. With payAuth 2, the "稍后" path still runs
        // the action through onError.
        data.cancelText = loginAuthData.payAuth == 1 ? "取消支付" : "稍后";
        data.buttonType = 0;
        AuthCallback authCallback = new AuthCallback() {

            @Override
            public void onSuccess() {
                action.run();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Cancel with buttonType 0 arrives here as onError, so payAuth 2 lets payment
                // continue without authentication.
                if (loginAuthData.payAuth == 2) {
                    onSuccess();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        // Scene 4 marks identity submitted from the payment check.
        AuthTipDialog dialog = new AuthTipDialog(activity, data, 4);
        dialog.setAuthCallback(authCallback);
        dialog.show();
    }

    public void showPayLimitDialog(String content) {
        AuthTipData data = new AuthTipData();
        data.title = "温馨提示";
        // A null or empty content falls back to the default payment-limit message.
        if (TextUtils.isEmpty(content)) {
            data.message = "根据国家新闻出版署颁布的《关于防止未成年人沉迷网络游戏工作的通知》,您的账号累计支付金额已经超出规定限制";
        } else {
            data.message = content;
        }
        data.confirmText = "我知道了";
        // Informational dialogMode 1 dialog with no callback attached.
        data.dialogMode = 1;
        RealNameDialog dialog = new RealNameDialog(activity, data);
        dialog.show();
    }
}
