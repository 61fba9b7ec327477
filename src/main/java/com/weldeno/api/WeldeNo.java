/*
 * Static entry point the game calls into: most methods log, several record an SDK event code
 * through BuryHelper, and the work is handed to the SdkLifeCycle singleton, with values read from
 * or written to SessionState and SessionStore. onApplicationCreate sets up shared context,
 * resources, crash handling and OAID. init registers the crash handler, refreshes data, runs
 * lifecycle onDestroy, stores the login state and then calls SdkLifeCycle.init. Login, pay,
 * enterGame, role update, account switch, back handling and activity results pass their arguments
 * and callbacks to the matching SdkLifeCycle method. A static permission list set by
 * setMWPermissions answers permissionRequested.
 */
package com.weldeno.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.ixdevel.res.RR;
import com.weldeno.context.AppContext;
import com.weldeno.core.DataRefresher;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.ScreenUtil2;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.diagnostic.BuryHelper;
import com.weldeno.moduel.diagnostic.CrashHandler;
import com.weldeno.moduel.game.PlayTimeCounter;
import com.weldeno.moduel.init.MiitHelper;
import com.weldeno.moduel.login.OneKeyHelper;
import com.weldeno.res.ResourceLookup;
import com.weldeno.util.Logger2;
import com.weldeno.util.MwSdk;
import com.weldeno.util.ViewUtil;
import com.weldeno.moduel.bury.BuryManager;

import java.util.List;

public class WeldeNo {
    private static final String TAG = "WeldeNo";

    /**
     * Throwing rather than only being private also stops creation through reflection.
     */
    private WeldeNo() {
        throw new SdkException();
    }

    public static void setCHMWState(boolean enable) {
        MwSdk.setEnabled(enable);
    }

    public static void attachBaseContext(Application application, Context context) {
        Logger2.log("attachBaseContext");
    }

    /**
     * RR and AppContext get the context first; AppContext keeps only the first non-null context,
     * so a later call here does not replace it.
     */
    public static void onApplicationCreate(Context context) {
        Logger2.log("onApplicationCreate");
        RR.init(context);
        AppContext.setContext(context);
        CrashHandler.getInstance().init(context);
        MiitHelper.initOaid(context);
        // Data refreshing starts paused; init calls DataRefresher.refresh for the activity.
        DataRefresher.pause(context);
        ResourceLookup.reportLoadTime();
        ScreenUtil2.logScreenMetrics(context);
        OneKeyHelper.init3(context);
        Logger2.log("onApplicationCreate end");
    }

    public static void onApplicationTerminate() {
    }

    public static void setConfig(final Config config) {
        SdkLifeCycle.getInstance().setConfig(config);
    }

    public static void init(final Activity activity, int loginState, final InitCallBack callBack) {
        Logger2.log(TAG, "init", loginState);
        Logger2.log(TAG, "mwsdk", MwSdk.getChannelVersion());
        CrashHandler.getInstance().registerHandler();
        BuryHelper.getInstance().addSdkEvent(1);
        BuryManager.callInit();
        DataRefresher.refresh(activity);
        // onDestroy runs before the new login state is stored and before init, so a repeated init
        // goes through that teardown first.
        SdkLifeCycle.getInstance().onDestroy();
        SessionState.getInstance().setLoginState(loginState);
        SdkLifeCycle.getInstance().init(activity, callBack);
        // The activity must be non-null, because its window is read here.
        ViewUtil.checkNotchOnLayout(activity.getWindow(), activity);
    }

    public static void switchAccount(final Activity activity, final SwitchAccountCallBack callBack) {
        Logger2.log(TAG, "switchAccount");
        BuryHelper.getInstance().addSdkEvent(2048);
        SdkLifeCycle.getInstance().switchAccount(activity, callBack);
    }

    public static void login(final Activity activity, final LoginCallBack loginCallBack, boolean allowAutoLogin) {
        // This overload always sets autoShowAccountInfo to true.
        login(activity, loginCallBack, allowAutoLogin, true);
    }

    public static void login(final Activity activity, final LoginCallBack loginCallBack, boolean allowAutoLogin, boolean autoShowAccountInfo) {
        // On a null or finishing activity, only the failed callback runs: no event is recorded and
        // SdkLifeCycle is not called. The callback must therefore be non-null.
        if (activity == null || activity.isFinishing()) {
            loginCallBack.failed("Activity is finishing or null!!!");
        } else {
            Logger2.log(TAG, "login", "allowAutoLogin", allowAutoLogin, "allowLoginShowAct", autoShowAccountInfo);
            BuryHelper.getInstance().addSdkEvent(8);
            SdkLifeCycle.getInstance().login(activity, loginCallBack, allowAutoLogin, autoShowAccountInfo);
        }
    }


    /**
     * Maps the stored auth data to a code: not authenticated gives 0, underAgeStatus 1 gives 2,
     * underAgeStatus 2 gives 1, and any other authenticated case gives -1. For example,
     * authenticated with underAgeStatus 0 returns -1. getLoginAuthData never returns null, so
     * there is no null check.
     */
    public static int getAuthState() {
        int result = -1;
        LoginAuthData loginAuthData = SessionStore.getInstance().getLoginAuthData();
        if (!loginAuthData.authenticated) {
            result = 0;
        } else if (loginAuthData.underAgeStatus == 1) {
            result = 2;
        } else if (loginAuthData.underAgeStatus == 2) {
            result = 1;
        }
        return result;
    }

    public static void handleBackAction(final Activity activity, final ExitCallBack callBack) {
        Logger2.log(TAG, "handleBackAction");
        // Looper identity tells whether the caller is on the main thread; exit always runs on the
        // main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger2.warn(TAG, "handleBackAction not MainLooper");
            // Only this posted path catches and logs exceptions, because a throw inside the posted
            // task would otherwise have no caller to receive it.
            MainThreadScheduler.post(() -> {
                try {
                    SdkLifeCycle.getInstance().exit(activity, callBack);
                } catch (Exception e) {
                    Logger2.error(e, TAG);
                }
            });
        } else {
            // On the main thread, exit is called directly and any exception reaches the caller.
            SdkLifeCycle.getInstance().exit(activity, callBack);
        }
    }

    /**
     * money is a float, and all order fields, including notifyUrl, are logged before the event is
     * recorded and pay is delegated.
     */
    public static void onlinePay(Activity activity, String gameOrderNo, float money, int gameMoney, String gameMoneyName, String gamePayExtra, String notifyUrl, PayCallBack callBack) {
        Logger2.log(TAG, "onlinePay: gameOrderNo_" + gameOrderNo
                + ", money_" + money
                + ", gameMoney_" + gameMoney
                + ", gameMoneyName_" + gameMoneyName
                + ", gamePayExtra_" + gamePayExtra
                + ", notifyUrl_" + notifyUrl
        );
        BuryHelper.getInstance().addSdkEvent(128);
        BuryManager.callPay();
        SdkLifeCycle.getInstance().pay(activity, gameOrderNo, money, gameMoney, gameMoneyName, gamePayExtra, notifyUrl, callBack);
    }

    public static void enterGame(final Activity activity, String serverNo, String serverName, String gameRoleId, String gameRoleName, int level, EnterGameCallBack callBack) {
        Logger2.log(TAG, "enterGame: serverNo_" + serverNo
                + ", serverName_" + serverName
                + ", roleId_" + gameRoleId
                + ", roleName_" + gameRoleName
                + ", roleLevel_" + level
        );
        BuryHelper.getInstance().addSdkEvent(32);
        SdkLifeCycle.getInstance().enterGame(activity, serverNo, serverName, gameRoleId, gameRoleName, level, callBack);
    }

    public static void updateLevel(String gameRoleName, int level, UpdateRoleCallBack callBack) {
        Logger2.log(TAG, "updateLevel: roleName_" + gameRoleName
                + ", roleLevel_" + level
        );
        SdkLifeCycle.getInstance().updateRole(gameRoleName, level, callBack);
    }

    /**
     * The order is data, requestCode, resultCode, unlike Android's onActivityResult, so callers
     * must reorder the arguments.
     */
    public static void handleCHPayStatus(final Activity activity, Intent data, int requestCode, int resultCode) {
        Logger2.log(TAG, "handleCHPayStatus: requestCode_" + requestCode + ", resultCode_" + resultCode);
        SdkLifeCycle.getInstance().onActivityResult(activity, data, requestCode, resultCode);
    }

    public static void orientationChanged(final Activity activity) {
        Logger2.log(TAG, "orientationChanged");
    }

    /**
     * Despite its name, this only forwards to SdkLifeCycle.onActivityStart.
     */
    public static void showActDialog(Activity activity) {
        Logger2.log(TAG, "showActDialog");
        SdkLifeCycle.getInstance().onActivityStart(activity);
    }

    /**
     * Writes enable into SessionState's pay-in-progress flag and stores task as the pending task,
     * replacing any earlier one.
     */
    public static void setSwitchEnable(boolean enable, Runnable task) {
        Logger2.log(TAG, "setSwitchEnable");
        SessionState.getInstance().setPayInProgress(enable);
        SessionState.getInstance().setPendingTask(task);
    }

    /**
     * Returns the channel id held by SessionState.
     */
    public static int getAppId() {
        return SessionState.getInstance().getChannelId();
    }

    public static void onResume(Activity activity) {
        Logger2.log(TAG, "onResume");
        PlayTimeCounter.getInstance().onResume();
        // Below API 14 resume and pause drive DataRefresher directly; from API 14 these calls are
        // skipped here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            DataRefresher.refresh(activity);
        }
    }

    public static void onStop(Activity activity) {
        Logger2.log(TAG, "onStop");
        // Together with onResume, this drives PlayTimeCounter through the activity's visible
        // period.
        PlayTimeCounter.getInstance().onStop();
    }

    public static void onPause(Activity activity) {
        Logger2.log(TAG, "onPause");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            DataRefresher.pause(activity);
        }
    }

    public final static int PORTRAIT = 1;
    public final static int LANDSCAPE = 2;

    /**
     * Holds the caller's list reference as given, so later changes to that list change
     * permissionRequested answers.
     */
    private static List<String> permissions;

    /**
     * Passing null clears the list, after which permissionRequested returns false for every
     * permission.
     */
    public static void setMWPermissions(List<String> permissions) {
        WeldeNo.permissions = permissions;
        if (WeldeNo.permissions != null) {
            for (String p : WeldeNo.permissions) {
                Logger2.log(p);
            }
        }
    }

    /**
     * True only if the list is set and contains the exact string; a null or empty list gives
     * false.
     */
    public static boolean permissionRequested(String permission) {
        return permissions != null && !permissions.isEmpty() && permissions.contains(permission);
    }
}
