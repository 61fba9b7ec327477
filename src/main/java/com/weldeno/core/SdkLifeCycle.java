/*
 * Drives the SDK's main flows for a game: init, login, account switching, entering the game, role
 * updates, payment and exit. Each flow ends by routing results back to the caller's callbacks. One
 * process-wide instance holds a weak reference to the latest Activity, a tag-keyed map of one-shot
 * callbacks, and two lists of Resettable objects: one released when the user logs out, the other
 * when the session ends. Login is debounced for 3 seconds and is deferred while an account switch
 * runs; the deferred login runs once the switch finishes. onDestroy releases login state first and
 * session state second, then drops callbacks and the Activity; both exit paths call it before
 * killing the process.
 */
package com.weldeno.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldeno.api.Config;
import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.ExitCallBack;
import com.weldeno.api.InitCallBack;
import com.weldeno.api.LoginCallBack;
import com.weldeno.api.PayCallBack;
import com.weldeno.api.SdkCallBack;
import com.weldeno.api.SdkException;
import com.weldeno.api.SwitchAccountCallBack;
import com.weldeno.api.UpdateRoleCallBack;
import com.weldeno.cache.SdkConfig;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.context.AppContext;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.auth.AuthDialogManager;
import com.weldeno.moduel.auth.GuestAuthDialog;
import com.weldeno.moduel.bindphone.PhoneBoundMgr;
import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.extra.auth.AutoAuthManager;
import com.weldeno.moduel.push.ui.ReportQueue;
import com.weldeno.moduel.floatball2.FloatBallHelper;
import com.weldeno.moduel.game.GameEntry;
import com.weldeno.moduel.game.GameHeart;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.game.PlayTimeCounter;
import com.weldeno.moduel.game.SwitchAccountTask;
import com.weldeno.moduel.info.InfoDialog;
import com.weldeno.moduel.info.LogoutApi;
import com.weldeno.moduel.login.LoginHelper;
import com.weldeno.moduel.payment.GameOrder;
import com.weldeno.moduel.login.LoginType;
import com.weldeno.moduel.login.RegisterRequestApi;
import com.weldeno.moduel.login.ResetPasswordDialog;
import com.weldeno.moduel.update.UpdateManager;
import com.weldeno.moduel.window.UserCenterInfo;
import com.weldeno.ui.act.PayActivity;
import com.weldeno.ui.act.SplashActivity;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.ImageLoader;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.bury.BuryManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 生命周期管理器，处理登录、登出、支付等核心流程
 */
public class SdkLifeCycle {

    private final static String TAG = "SdkLifeCycle";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SdkLifeCycle instance;
    /**
     * Set by login() and consumed by onLoginSuccess or onLoginExit, which null it after one use so
     * the caller is notified only once per login.
     */
    private LoginCallBack loginCallBack;

    /**
     * Weak so the SDK does not keep a finished Activity alive; recordActivity refreshes it and
     * getActivity hands it out only while it is still running.
     */
    private WeakReference<Activity> activityRef;
    /**
     * A second put under the same tag replaces the earlier callback, and takeCallBack removes the
     * entry it returns.
     */
    private Map<String, SdkCallBack> callBacks;//统一回调处理(支付回调/初始化回调)
    /**
     * Zero means no attempt has been recorded yet.
     */
    private long lastLoginTime; //上次登录时间(防连续点击)

    private Config config;

    /**
     * Reset by disposeSession, which only onDestroy reaches.
     */
    private List<Resettable> sessionDisposables;//处理当前会话结束就释放的数据
    /**
     * Reset by releaseLoginState, which runs on switchAccount as well as on onDestroy.
     */
    private List<Resettable> loginDisposables;//处理用户登出登录就气释放的数据
    /**
     * Each handler receives at most one result, because onActivityResult removes it after calling
     * it.
     */
    private List<ActivityResultHandler> activityResultListeners;//接收activity回调的数据

    /**
     * True from the start of switchAccount until onSwitchAccountFinished; login reads it under the
     * instance lock.
     */
    private boolean switchingAccount;
    /**
     * Holds at most one deferred login; a second login during the same switch overwrites the
     * first.
     */
    private Runnable delayedLoginTask;

    private SdkLifeCycle() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SdkLifeCycle getInstance() {
        if (instance == null) {
            synchronized (SdkLifeCycle.class) {
                if (instance == null) {
                    instance = new SdkLifeCycle();
                }
            }
        }
        return instance;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * A missing config counts as enabled; only a config with hideFloatBall set hides the ball.
     */
    public boolean isFloatBallEnabled() {
        return config == null || !config.hideFloatBall;
    }

    /**
     * Same rule as isFloatBallEnabled: disabled only when a config sets unableAuthGiftDialog.
     */
    public boolean isAuthGiftDialogEnabled() {
        return config == null || !config.unableAuthGiftDialog;
    }


    /**
     * Stores a wrapper of the caller's callback under the tag "Init" so other components can fetch
     * it with takeCallBack, then shows a loading dialog, opens the splash screen and requests
     * server config; the wrapper dismisses that dialog when initFinished arrives.
     */
    public void init(final Activity activity, final InitCallBack back) {
        recordActivity(activity);
        putCallBack("Init", new InitCallBack() {
            @Override
            public void initFinished(boolean isForceUpdate) {
                LoadingDialog2.dismiss();
                Logger2.info(TAG, "init:needUpdate", isForceUpdate);
                back.initFinished(isForceUpdate);
                // On a forced update the wrapper itself goes to UpdateManager, so its
                // updateDialogClosed and exit methods reach the caller; only the non-forced path
                // records the init-end events.
                if (isForceUpdate) {
                    UpdateManager.getInstance().setCallBack(this);
                } else {
                    BuryHelper.getInstance().addSdkEvent(2);
                    BuryManager.initEnd();
                }
                HioAnalytics.init2(AppContext.getContext());
            }

            @Override
            public void updateDialogClosed() {
                BuryHelper.getInstance().addSdkEvent(4);
                Logger2.info(TAG, "init updateDialogClosed");
                back.updateDialogClosed();
            }

            @Override
            public void exit() {
                Logger2.info(TAG, "init exit");
                back.exit();
            }
        });
        //显示转圈
        LoadingDialog2.show(activity);
        SplashActivity.launch(activity);//启动闪屏页
        SdkConfig.fetchPushConfig();//获取服务端配置
    }


    /**
     * Nothing happens if the Activity is already finishing. Once the user confirms, the SDK tears
     * down, then notifies the caller's exit, then kills the process, so the callback must finish
     * its work synchronously.
     */
    public void exit(final Activity activity, final ExitCallBack back) {
        if (!activity.isFinishing())
            new InfoDialog(activity, new Runnable() {
                @Override
                public void run() {
                    Logger2.info(TAG, "handleBackAction exit");
                    BuryManager.callExit();
                    SdkLifeCycle.getInstance().onDestroy();
                    if (back != null) back.exit();
                    SdkLifeCycle.exitProcess();
                }
            }).show();
    }


    /**
     * Example: a first call at t=10000 stores t and returns false; a call at 11500 is 1500 ms
     * later, so it returns true and leaves t unchanged; a call at 13200 is 3200 ms later, so it
     * returns false and stores 13200. If the clock has moved backwards, curTime > lastLoginTime
     * fails and the call counts as a new attempt.
     */
    private boolean isRepeatedClick() {
        long curTime = System.currentTimeMillis();
        boolean isRepeatedClick = false;
        if (lastLoginTime != 0 && curTime > lastLoginTime && curTime - lastLoginTime < 3000) {
            isRepeatedClick = true;
        } else {
            lastLoginTime = curTime;
        }
        return isRepeatedClick;
    }


    /**
     * When a user id is already in the session, the existing session is reported to the callback
     * and no login UI starts. Otherwise the callback is stored, the guest flag is written to
     * SessionStore, and LoginHelper starts the login unless a switch is running.
     */
    public void login(final Activity activity, LoginCallBack callback, final boolean relogin, boolean guestEnable) {
        recordActivity(activity);
        if (isRepeatedClick()) return;
        String userId = SessionStore.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            BuryHelper.appendLog("Already logged in");
            Logger2.warn(TAG, "Already logged in!!! Or you should call <SwitchAccount>!");
            String token = (String) SessionStore.getInstance().getProperty("token");
            callback.success(SessionStore.getInstance().getAccessToken(), userId, token);
            return;
        }
        if (callback == null) throw new SdkException("LoginCallBack null!!!");
        loginCallBack = callback;
        SessionStore.getInstance().setEnabled(guestEnable);
        // The callback is already stored at this point, so a deferred login still reports to it
        // through onLoginSuccess.
        if (delayLoginIfSwitching(relogin)) {
            BuryHelper.appendLog("SdkLifeCycle login - isSwitchAccount");
            return;
        }
        BuryHelper.appendLog("SdkLifeCycle login");
        LoginHelper.login(activity, relogin);
    }

    /**
     * Shares the instance lock with onSwitchAccountFinished, so checking the flag and storing the
     * task cannot interleave with running and clearing it. The task looks up the Activity when it
     * runs; if none is alive then, the login is dropped.
     */
    private boolean delayLoginIfSwitching(final boolean relogin) {
        synchronized (instance) {
            if (switchingAccount) {
                Logger2.debug(TAG, "Switch account now!!! login action will delay");
                delayedLoginTask = new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity != null) {
                            BuryHelper.appendLog("SdkLifeCycle getSwitchAccountState login");
                            LoginHelper.login(activity, relogin);
                        }
                    }
                };
            }
            return switchingAccount;
        }
    }

    /**
     * Tears down all state, notifies the stored login callback once, then kills the process.
     */
    public void onLoginExit() {
        Logger2.info(TAG, "onLoginExit");
        onDestroy();
        if (loginCallBack != null) {
            loginCallBack.exit();
            loginCallBack = null;
        } else Logger2.warn(TAG, "onLoginExit callback null!!!");
        exitProcess();
    }


    public void onEvent(String eventName) {
    }


    /**
     * Runs the invite-code registrations, stores the first-login time keyed by access token if
     * none exists, refreshes data and records events. The follow-up UI (float ball, auth prompts,
     * user center) runs only while a login callback is pending, so a repeated call with no new
     * login() skips it.
     */
    public void onLoginSuccess(Activity activity, final LoginType type) {
        //执行邀请码行为
        RegisterRequestApi.registerWithInviteCode(activity);
        RegisterRequestApi.registerWithWzInviteCode(activity);
        String userId = SessionStore.getInstance().getUserId();
        String token = (String) SessionStore.getInstance().getProperty("token");
        String accessToken = SessionStore.getInstance().getAccessToken();

        Logger2.info(TAG, "onLoginSuccess:", type, "userId", userId, "userName", accessToken, "token", token);
        //存储用户首次登陆游戏的时间
        long firstLoginTime = SdkPrefs.getFirstLoginTime(activity, accessToken);
        if (firstLoginTime == 0) {//首次登录时
            SdkPrefs.setFirstLoginTime(activity, accessToken);
        }
        DataRefresher.refresh(userId);
        BuryHelper.getInstance().addSdkEvent(16);
        BuryManager.callLoginSuccess();
        if (loginCallBack != null) {
            loginCallBack.success(accessToken, userId, token);
            loginCallBack = null;
            HioAnalytics.reportLogin(userId, null);
            if (isFloatBallEnabled()) {
                PluginPrefs.putString(activity, "window_last_visit_url_type", null);
                // Style stays 0 except on a first-ever show with a pay pending. In that case the
                // first-show flag is left unset, so a later login repeats the check until the ball
                // is shown with no pay pending.
                int ballStyle = 0;
                int firstShow = PluginPrefs.getInt(activity, "first_show_float_ball", 0);
                boolean pendingPay = SessionState.getInstance().isPendingPay();
                if (firstShow == 0) {
                    if (pendingPay)
                        ballStyle = 1111;
                    else
                        PluginPrefs.putInt(activity, "first_show_float_ball", 1);
                }
                FloatBallHelper.getInstance().show(activity, ballStyle, null);
            }
            LogoutApi.logoutAd(activity);
            // Guests get the auth dialog only when their login data is not authenticated. For
            // other types, auto-auth is tried only on NORMAL or AUTO logins that need no auth
            // after login. The && chain consults the phone-binding check only when no password
            // reset is required.
            if (type == LoginType.GUEST) {
                if (!SessionStore.getInstance().getLoginAuthData().authenticated) {
                    new GuestAuthDialog(activity).show();
                }
            } else {
                AuthDialogManager authManager = new AuthDialogManager(activity);
                boolean authAfterLogin = authManager.shouldAuthAfterLogin();
                Logger2.verbose(TAG, "shouldAuthAfterLogin", authAfterLogin);
                if (!authAfterLogin && (type == LoginType.NORMAL || type == LoginType.AUTO)) {
                    if (!ResetPasswordDialog.shouldResetPassword(activity)
                            && !PhoneBoundMgr.checkShowBoundByLogin(activity)) {
                        AutoAuthManager.tryAutoAuth();
                    }
                }
            }
            //更新用户中心信息
            UserCenterInfo.loadUserCenter(null, null);
        }
    }

    //切换账号
    public void switchAccount(Activity activity, final SwitchAccountCallBack back) {
        switchingAccount = true;
        releaseLoginState();
        BuryHelper.appendLog("SdkLifeCycle onSwitchAccount");
        SwitchAccountTask switchAccountTask = new SwitchAccountTask(activity, new SwitchAccountCallBack() {
            @Override
            public void finish() {
                BuryHelper.appendLog("SdkLifeCycle onSwitchAccount finish");
                BuryHelper.rotateLogs();
                onSwitchAccountFinished();
                if (back != null) back.finish();
            }
        });
        switchAccountTask.execute();
    }

    /**
     * Runs the deferred login synchronously while holding the lock, then clears it so it cannot
     * run twice.
     */
    final void onSwitchAccountFinished() {
        synchronized (instance) {
            switchingAccount = false;
            if (delayedLoginTask != null) {
                Logger2.debug(TAG, "Switch account finished!!! Now do login action");
                delayedLoginTask.run();
                delayedLoginTask = null;
            }
        }
    }


    /**
     * Reuses the GameInfo already in SessionStore, or a new one, and overwrites its game and
     * server fields. roleId is stored as text, so 42 becomes "42".
     */
    public void enterGame(Activity activity, String gameId, String gameName, String serverId,
                          String serverName, int roleId, EnterGameCallBack back) {
        recordActivity(activity);
        GameInfo deviceInfo = SessionStore.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            deviceInfo = new GameInfo();
        }
        deviceInfo.gameId = gameId;
        deviceInfo.gameName = gameName;
        deviceInfo.serverId = serverId;
        deviceInfo.serverName = serverName;
        deviceInfo.roleToken = String.valueOf(roleId);
        SessionStore.getInstance().setDeviceInfo(deviceInfo);
        GameEntry.enterGame(activity, back, false);
    }


    /**
     * Stores the start time and starts the heartbeat. The play-time counter and the report queue
     * start only when checkAuthDialog returns false.
     */
    public void onEnterGameSuccess() {
        Logger2.info(TAG, "onEnterGameSuccess");
        BuryHelper.getInstance().addSdkEvent(64);
        SessionStore.getInstance().putProperty("enter_game_begin_time", System.currentTimeMillis());
        //启动心跳
        GameHeart.getInstance().register(AppContext.getContext());
        if (!AuthDialogManager.checkAuthDialog(true, false)) {
            PlayTimeCounter.getInstance().onEnterGame();
            ReportQueue.getInstance().start();
        }
    }

    //更新角色服/角色Id信息
    public void updateRole(String serverName, int roleId, UpdateRoleCallBack back) {
        GameInfo deviceInfo = SessionStore.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            deviceInfo = new GameInfo();
        }
        deviceInfo.serverName = serverName;
        deviceInfo.roleToken = String.valueOf(roleId);
        SessionStore.getInstance().setDeviceInfo(deviceInfo);
        GameEntry.updateRole(back);
    }

    //分发activity回调,每个监听只处理一次
    public void onActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
        if (activityResultListeners != null) {
            Iterator<ActivityResultHandler> iterator = activityResultListeners.iterator();
            while (iterator.hasNext()) {
                ActivityResultHandler handler = iterator.next();
                Logger2.verbose(TAG, "onActivityResult", handler.handleActivityResult(activity, data, requestCode, resultCode), handler.getClass().getName());
                iterator.remove();
            }
            if (activityResultListeners.size() > 0) {
                activityResultListeners.clear();
            }
        }
    }

    public void onActivityStart(Activity activity) {
    }

    //悬浮窗点击事件
    public void onFloatBallClick() {
        // Without a live recorded Activity nothing is shown and no stat is sent; ct 1 marks a ball
        // click, while onRedPacketClick sends 4.
        Activity activity = getActivity();
        if (activity != null) {
            WebDialogMgr.getInstance().show2(activity);
            HttpRequest2 request = new HttpRequest2();
            request.setPath("stat/clickBall");
            request.addCommonParams();
            request.put("ct", 1);//点击悬浮窗
            HttpClient2.send(request, null);
        }
    }

    //悬浮窗红包点击事件
    public void onRedPacketClick() {
        // The click flag is stored per user: user id "u1" gives key "float_red_pack_clicku1". The
        // method then opens the web page, sends stat ct 4 and collapses the ball.
        Activity activity = getActivity();
        if (activity != null) {
            String key = "float_red_pack_click" + SessionStore.getInstance().getUserId();
            PluginPrefs.putInt(activity, key, 1);//记录红包已经执行点击
            String url = "https://wap.vendor.example/wz/index";
            WebActivity.launchWithData(activity, url);
            HttpRequest2 request = new HttpRequest2();
            request.setPath("stat/clickBall");
            request.addCommonParams();
            request.put("ct", 4);//点击悬浮窗红包
            HttpClient2.send(request, null);
            FloatBallHelper.getInstance().collapse();
        }

    }

    /**
     * The callback uses the fixed tag "Pay", so a second pay before the first result replaces the
     * first callback. The order is built from the arguments and handed to PayActivity.
     */
    public void pay(Activity activity, String gameOrderNo, float money, int gameMoney,
                    String gameMoneyName, String gameServer,
                    String gameNotifyUrl, PayCallBack back) {
        recordActivity(activity);
        putCallBack("Pay", back);
        GameOrder gameOrder = new GameOrder();
        gameOrder.gameOrderNo = gameOrderNo;
        gameOrder.money = money;
        gameOrder.gameMoney = gameMoney;
        gameOrder.gameMoneyName = gameMoneyName;
        gameOrder.gameServer = gameServer;
        gameOrder.notifyUrl = gameNotifyUrl;
        PayActivity.startPay(activity, gameOrder);
    }

    /**
     * The pay success event is recorded even when no callback is found; takeCallBack removes the
     * callback, so it is notified at most once.
     */
    public void onPaySuccess(Context context, String callBackTag, String orderId) {
        BuryHelper.getInstance().addSdkEvent(256);
        BuryManager.callPaySuccess();
        PayCallBack callback = (PayCallBack) takeCallBack(callBackTag);
        if (callback != null) {
            Logger2.info(TAG, callBackTag, "onPaySuccess", orderId);
            callback.success(orderId);
        } else Logger2.warn(TAG, callBackTag, "onPaySuccess callback null!!!");
    }

    /**
     * The toast, the failure notice and the clearing of activity-result handlers all happen only
     * when a callback is still registered under the tag.
     */
    public void onPayException(Context context, String callBackTag) {
        String excepMsg = "支付界面异常关闭,若已付款请及时联系客服";
        BuryHelper.getInstance().addSdkEvent(1024);
        PayCallBack callback = (PayCallBack) takeCallBack(callBackTag);
        if (callback != null) {
            ToastUtil2.show(context, excepMsg, 1);
            callback.failed(excepMsg);
            Logger2.warn(TAG, callBackTag, "onPayException");
            clearActivityResultListeners();
        } else Logger2.warn(TAG, callBackTag, "onPayException callback null!!!");
    }

    /**
     * Like onPaySuccess, the failure event is recorded even when the callback is missing; the
     * message reaches the caller unchanged.
     */
    public void onPayFailed(String callBackTag, String msg) {
        BuryHelper.getInstance().addSdkEvent(512);
        PayCallBack callback = (PayCallBack) takeCallBack(callBackTag);
        if (callback != null) {
            Logger2.warn(TAG, callBackTag, "onPayFailed:" + msg);
            callback.failed(msg);
        } else Logger2.warn(TAG, callBackTag, "onPayFailed callback null!!!");
    }


    //注册回调
    public void putCallBack(String callBackTag, SdkCallBack callBack) {
        if (callBacks == null) {
            callBacks = new HashMap<>();
        }
        callBacks.put(callBackTag, callBack);
    }

    //获取回调后移除回调
    public <T extends SdkCallBack> T takeCallBack(String callBackTag) {
        SdkCallBack callBack = null;
        if (callBacks != null && callBacks.containsKey(callBackTag)) {
            callBack = callBacks.get(callBackTag);
            callBacks.remove(callBackTag);
        }
        return (T) callBack;
    }


    //记录Activity
    public void recordActivity(Activity activity) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        } else {
            Activity cachedActivity = activityRef.get();
            if ((cachedActivity == null || cachedActivity.isFinishing() || cachedActivity != activity)) {
                activityRef.clear();
                activityRef = new WeakReference<>(activity);
            }
        }
    }

    /**
     * Returns only a live Activity that is not finishing. Otherwise the reference is cleared but
     * the field stays non-null, so recordActivity takes its else branch next time.
     */
    public Activity getActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) return activity;
            else activityRef.clear();
        }
        return null;
    }

    /**
     * After this call, takeCallBack returns null for any pending init or pay result, and
     * getActivity returns null until recordActivity runs again.
     */
    public void onDestroy() {
        Logger2.info(TAG, "onDestroy!!");
        releaseLoginState();//清理登录状态
        disposeSession();//清理游戏会话
        BuryHelper.clearLogs();
        if (callBacks != null) {
            callBacks.clear();
            callBacks = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * The list is created on first use with room for 5 entries; duplicates are allowed, and each
     * copy receives the result once.
     */
    public void addActivityResultListener(ActivityResultHandler listener) {
        if (activityResultListeners == null) activityResultListeners = new ArrayList<>(5);
        activityResultListeners.add(listener);
    }

    /**
     * The list is set to null only when it held entries; an empty list stays allocated.
     */
    public void clearActivityResultListeners() {
        if (activityResultListeners != null && !activityResultListeners.isEmpty()) {
            Logger2.warn(TAG, "clearOnActivityResults");
            activityResultListeners.clear();
            activityResultListeners = null;
        }
    }


    //游戏会话级别清理
    public void addDisposable(Resettable resettable) {
        initSessionDisposables();
        addToDisposables(resettable, sessionDisposables);
    }

    //登录会话级别清理
    public void addLoginDisposable(Resettable resettable) {
        initLoginDisposables();
        addToDisposables(resettable, loginDisposables);
    }

    private void initSessionDisposables() {
        if (sessionDisposables == null) {
            sessionDisposables = new ArrayList<>(10);
        }
    }

    private void initLoginDisposables() {
        if (loginDisposables == null) {
            loginDisposables = new ArrayList<>(10);
        }
    }


    /**
     * Locks on the list itself, the same lock disposeAll takes, so adding and resetting cannot
     * overlap.
     */
    private void addToDisposables(Resettable resettable, List<Resettable> disposableList) {
        if (resettable != null) {
            synchronized (disposableList) {
                disposableList.add(resettable);
                Logger2.verbose(TAG, "addDispose_" + resettable.getClass().getSimpleName());
            }
        }
    }

    /**
     * Refreshes with a null user, resets login-scoped objects, drops pending activity-result
     * handlers and clears the image memory cache.
     */
    private void releaseLoginState() {
        DataRefresher.refresh((String) null);
        disposeAll(loginDisposables);
        clearActivityResultListeners();
        ImageLoader.clearMemoryCache(AppContext.getContext());
    }

    private void disposeSession() {
        disposeAll(sessionDisposables);
        clearActivityResultListeners();
    }

    /**
     * Resets entries in insertion order, then empties the list. If one reset throws, the exception
     * is logged, the remaining entries are skipped and the list is not cleared, so all entries
     * stay for the next pass.
     */
    private void disposeAll(List<Resettable> disposables) {
        if (disposables != null) {
            synchronized (disposables) {
                try {
                    Iterator<Resettable> iterator = disposables.iterator();
                    while (iterator.hasNext()) {
                        Resettable resettable = iterator.next();
                        Logger2.verbose(TAG, "dispose_" + resettable.getClass().getSimpleName());
                        resettable.reset();
                    }
                    disposables.clear();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }
    }

    /**
     * killProcess ends the app's own process; System.exit is reached only if that call returns
     * before the process dies.
     */
    public static void exitProcess() {
        Logger2.info(TAG, "stopProgress!!");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
