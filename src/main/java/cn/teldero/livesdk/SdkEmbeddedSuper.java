/*
 * Implements the embedded live SDK's shared setup and session handling that the static facade
 * calls into. initConfigs stores the app credentials, game IDs and network parameters, and it
 * probes for the support library. initialize then adds the signed-in user and role, keeps the
 * first host activity, and registers lifecycle callbacks supplied by a subclass. clearUserSession
 * undoes the user part of that setup. A list of network listeners is shared with a connectivity
 * receiver. The receiver is created and registered by registerNetworkStateListener and dropped by
 * unRegisterNetworkStateListener, so registering and unregistering must be done in pairs with the
 * same context.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.teldero.livesdk.common.broadcast.NetworkStateReceiver;
import cn.teldero.livesdk.common.listener.NetStateChangeListener;
import cn.teldero.livesdk.common.persistence.pref.CommonPrefsHelper;
import cn.teldero.livesdk.common.util.DeviceUtils;
import cn.teldero.livesdk.common.util.EmulatorDetector;
import cn.teldero.livesdk.common.util.HostViewHelper;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.IssuanceUtils;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.SoundEffectHelper;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;
import cn.teldero.livesdk.generic.model.Settings;
import cn.teldero.livesdk.home.ILiveHome;
import cn.teldero.livesdk.studio.model.StudioDetails;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Left abstract so that a subclass supplies the activity lifecycle callbacks that initialize
 * registers on the application.
 */
public abstract class SdkEmbeddedSuper extends IYZLiveEmbedded.SdkEmbeddedSimple {
    ILiveHome homePage;
    /**
     * Set from the studio's id by stashStudioRoom, and reset to an empty string when that method
     * gets null.
     */
    String studioRoom;
    /**
     * Holds the first activity passed to initialize; later sign-ins with other activities do not
     * replace it.
     */
    Activity activityAttached;
    String entranceAudio;
    String launcherAvatar;
    /**
     * Created on the first subscription, so it stays null until a listener is added.
     */
    private List<NetStateChangeListener> netListenerList;
    private NetworkStateReceiver networkStateReceiver;
    Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Hash code of activityAttached, recorded at the same moment so the attached activity can be
     * identified by its hash.
     */
    int attachedActivityHash;
    /**
     * Only replaced by a non-null listener, so signing in again without a listener keeps the
     * earlier one.
     */
    IYZLiveListener sdkListener;

    @Override
    public Activity curAttachedActivity() {
        return activityAttached;
    }

    @Override
    public void stashStudioRoom(StudioDetails studio) {
        if (studio != null) {
            String room = studio.getId();
            // A null id leaves the previous room in place, while the audio and avatar below are
            // still overwritten.
            if (room != null && !TextUtils.equals(studioRoom, room)) {
                studioRoom = room;
            }
            entranceAudio = studio.getPlaybackAudio();
            launcherAvatar = studio.getAvatar();
        } else {
            // 重置房间
            studioRoom = "";
            entranceAudio = "";
            launcherAvatar = "";
        }
    }

    @Override
    public void initConfigs(@NonNull Context context, String appKey, String appSec, String gameid, String opid) {
        // 参数检查
        Logger.d("Called init live sdk");

        // All three checks run before anything is stored, so a missing key, secret or game id
        // throws without changing the configuration. opid is not checked.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("Must provide game app_key.");
        }
        if (TextUtils.isEmpty(appSec)) {
            throw new IllegalArgumentException("Must provide game app_secret.");
        }
        if (TextUtils.isEmpty(gameid)) {
            throw new IllegalArgumentException("Must provide game id.");
        }

        Config config = Config.get();

        config.deploy("cn.teldero.sdk.live.CONF_APP_KEY", appKey);
        config.deploy("cn.teldero.sdk.live.CONF_APP_SEC", appSec);
        config.deploy("cn.teldero.sdk.live.CONF_GAME_ID", gameid);
        // Builds "2.2_<gameid>.1"; for example, game id "1001" gives "2.2_1001.1".
        config.deploy("cn.teldero.sdk.live.PRODUCT_VERSION", String.format("%s_%s.%s",
                "2.2", gameid, 1));
        config.deploy("cn.teldero.sdk.live.CONF_OP_ID", opid);
        // 手游角标开关
        config.deploy("cn.teldero.sdk.live.CONF_LAUNCHER_ENABLE", String.valueOf(IssuanceUtils.isLauncherEnable() ? 1 :0));
        
        // 初始化用户Token
        String userToken = CommonPrefsHelper.instance().loadUserTokenCached(context);
        // A token cached by an earlier session is restored both into the config and as a global
        // HTTP parameter.
        if (!TextUtils.isEmpty(userToken)) {
            config.deploy("cn.teldero.sdk.live.CONF_TOKEN", userToken);
            HttpHelper.putGlobalParameter("token", userToken);
        }

        HttpHelper.loadBaseUrl(context);
        HttpHelper.putGlobalParameter("app_key", appKey);
        HttpHelper.putGlobalParameter("game_id", gameid);
        HttpHelper.putGlobalParameter("op_id", opid);

        // 初始化设置
        if (config.configuration("cn.teldero.sdk.live.CONF_SETTING") == null) {
            // Only built when no settings exist yet, so calling initConfigs again keeps settings
            // that were already stored.
            Settings settings = new Settings();
            settings.enableAutoplayNoWlan(CommonPrefsHelper.instance().couldPlayWithoutWlan(context));
            config.configuration("cn.teldero.sdk.live.CONF_SETTING", settings);
        }

        // The probe result is stored as "1" or "0" so that checkSdkEnable can read it back later.
        // Sound and device helpers are only initialised when the probe succeeds.
        boolean check = checkDependenciesRequired();
        Config.get().deploy("cn.teldero.sdk.live.EXTERNAL_SUPPORT_REQUIRED", String.valueOf(check ? 1 : 0));
        if (check) {
            // v4 support exist.
            SoundEffectHelper.init(context);
            DeviceUtils.init(context, new EmulatorDetector.OnEmulatorDetectorListener() {
                @Override
                public void onResult(boolean isEmulator) {
                    // Records that the SDK is running on a real device whenever the emulator check
                    // reports false.
                    SdkState.instance().runOnDevice = !isEmulator;
                }
            });
        }
    }

    @Override
    public void initialize(@NonNull Activity context, String token, String openId, @NonNull Map<String, String> extendData, @Nullable IYZLiveListener listener) {
        Logger.d("Called sign-in to live");
        // Token, open id, server id and role id are all checked before the first deploy, so a
        // failed check leaves the user configuration as it was.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Must provide user token.");
        }
        if (TextUtils.isEmpty(openId)) {
            throw new IllegalArgumentException("Must provide user open id.");
        }

        String serverId = StringUtils.value(extendData.get("server_id"));
        if (TextUtils.isEmpty(serverId)) {
            throw new IllegalArgumentException("Please provide game server id.");
        }

        String roleId = StringUtils.value(extendData.get("role_id"));
        if (TextUtils.isEmpty(roleId)) {
            throw new IllegalArgumentException("Please provide game role id.");
        }

        Application application = context.getApplication();
        Config config = Config.get();

        config.deploy("cn.teldero.sdk.live.CONF_USER_TOKEN", token);
        config.deploy("cn.teldero.sdk.live.CONF_OPEN_ID", openId);
        config.deploy("cn.teldero.sdk.live.CONF_SERVER_ID", serverId);
        config.deploy("cn.teldero.sdk.live.CONF_ROLE_ID", roleId);
        config.deploy("cn.teldero.sdk.live.CONF_ROLE_NAME", StringUtils.value(extendData.get("role_name")));
        config.deploy("cn.teldero.sdk.live.CONF_GAME_ADDITIONAL", StringUtils.value(extendData.get("extend_info")));
        config.deploy("cn.teldero.sdk.live.HOST_APP_PACKAGE", application.getPackageName());

        // 只记录首次绑定的Activity
        if (activityAttached == null) {
            // The hash is taken together with the activity, so the two always describe the same
            // instance.
            activityAttached = context;
            attachedActivityHash = context.hashCode();
        }

        ResUtil.init(application);

        // 注册生命周期回调
        if (lifecycleCallbacks == null) {
            // Created once from the subclass and then reused on every later sign-in.
            lifecycleCallbacks = provideLifecycleCallbacks();
        }

        // Unregistering first keeps repeated sign-ins from adding the same callbacks to the
        // application more than once, which would make each lifecycle event fire twice.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        if (listener != null) {
            sdkListener = listener;
        }

        HttpHelper.putGlobalParameter("open_id", openId);
        HttpHelper.putGlobalParameter("server_id", serverId);
        HttpHelper.putGlobalParameter("role_id", roleId);

        HostViewHelper.detectHostEnvironment(context);

        // 判断宿主是否隐藏了导航栏
        boolean hasNavigation = DeviceUtils.hasNavigationBar(context);
        View panel = context.getWindow().getDecorView();
        int uiVisibility = panel.getSystemUiVisibility();
        // True only when the device has a navigation bar, fitSysVersion accepts JELLY_BEAN, and
        // the decor view has the hide-navigation layout flag (0x200) set. For example, a
        // visibility of 0x202 masks to 0x200 and gives true, while 0x002 gives false.
        SdkState.instance().hideUiNavigation = hasNavigation && DeviceUtils.fitSysVersion(Build.VERSION_CODES.JELLY_BEAN) && (uiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    @Override
    public void clearUserSession() {
        Logger.d("Called sign-out from live");
        // 清除本地保存的用户登录信息
        Config.get().clearUser();
        // 清除全局清缓存的token参数
        HttpHelper.clearGlobalParam("token");
        // The preferences need a context, so the cached token is only blanked when an activity was
        // attached during sign-in.
        if (activityAttached != null) {
            // Clean usertoken
            CommonPrefsHelper.instance().saveUserTokenCached(activityAttached, "");

        }
        // 关闭加载提示弹窗
        YZLiveLoadingProgress.dismiss();

        if (sdkListener != null) {
            // Passes status code 108 with no payload to the listener after the session data is
            // cleared.
            sdkListener.onLiveStatChanged(108, null);
        }
    }

    /**
     * 监听直播对应的{@link android.net.ConnectivityManager#CONNECTIVITY_ACTION}状态变化
     * @param netListener 网络状态监听器
     */
    @Override
    public void subscribeNetworkChange(NetStateChangeListener netListener) {
        // A null listener is ignored. Duplicates are filtered with equals, so each listener is
        // notified at most once per change.
        if (netListener == null) {
            return;
        }

        if (netListenerList == null) {
            netListenerList = new ArrayList<>();
        }

        // 绑定用户监听实例
        if (!netListenerList.contains(netListener)) {
            netListenerList.add(netListener);
        }
    }

    /**
     * 注销由{@link #subscribeNetworkChange(NetStateChangeListener)}注册的监听器
     * @param netListener 网络状态监听器
     */
    @Override
    public void unSubscribeNetworkChange(NetStateChangeListener netListener) {
        if (netListener == null) {
            return;
        }

        // Removing a listener that was never added, or removing one before any subscription, does
        // nothing.
        if (netListenerList == null || !netListenerList.contains(netListener)) {
            return;
        }

        // 解绑用户监听实例
        netListenerList.remove(netListener);
    }

    /**
     * 打开或者关闭直播的debug模式
     * @param enabled 是否开启直播debug模式
     * @param testType 如果开启debug模式，可指定测试模式
     *                 <br/>
     *                 0： 开发模式
     *                  <br/>
     *                 1： 测试模式
     *                  <br/>
     *                 2： 预览模式
     */
    @Override
    public void enableLiveDebug(boolean enabled, int testType) {
        Config global = Config.get();

        global.deploy("cn.teldero.sdk.live.CONF_DEBUG_MODE", String.valueOf(enabled ? 1 : 0));

        // testType 0 or below turns alpha off and leaves the preview flag untouched. A value of 1
        // sets preview to 0 and a value of 2 sets it to 1, while 3 or more turns alpha on without
        // changing preview.
        final boolean alpha = testType > 0;
        global.deploy("cn.teldero.sdk.live.CONF_ALPHA", String.valueOf(alpha ? 1 : 0));

        if (alpha) {
            switch (testType) {
                case 1:
                    global.deploy("cn.teldero.sdk.live.CONF_ENV_PREVIEW", String.valueOf(0));
                    break;
                case 2:
                    global.deploy("cn.teldero.sdk.live.CONF_ENV_PREVIEW", String.valueOf(1));
                    break;
                default:
                    break;
            }
        }

        // Logging is re-initialised after the flags are deployed, so it reads the debug state that
        // was just written.
        Logger.init(global.isInDebugMode(), "TeldeRoLive");
    }

    /**
     * 检测当前设备对直播的使用权限支持状态。
     * <br/>
     * <strong>注意：该函数必须在{@link #initConfigs(Context, String, String, String, String)}完成后才能获取正确的结果。</strong>
     * @return 是否具有直播的使用权限
     */
    @Override
    public boolean checkSdkEnable() {
        // Needs both the SDK level check for ICE_CREAM_SANDWICH and the stored result of the
        // support-library probe. The probe value is only written by initConfigs.
        return DeviceUtils.fitSysVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH) &&
                Config.get().valueInt("cn.teldero.sdk.live.EXTERNAL_SUPPORT_REQUIRED") == 1;
    }

    void registerNetworkStateListener(Context context) {
        // The receiver is built once. Its callback reads netListenerList each time a broadcast
        // arrives, so listeners added after registration are still notified.
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.setNetStateChangeListener(new NetworkStateReceiver.NetStateChangeListener() {
                @Override
                public void onNetStateChange(boolean isWifi) {
                    if (netListenerList != null && !netListenerList.isEmpty()) {
                        for (NetStateChangeListener netListener : netListenerList) {
                            netListener.onNetStateChange(isWifi);
                        }
                    }
                }
            });
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens only for connectivity changes. Receiving these depends on the context passed
        // here staying alive until unRegisterNetworkStateListener is called.
        context.registerReceiver(networkStateReceiver, filter);
    }

    void unRegisterNetworkStateListener(Context context) {
        if (networkStateReceiver != null) {
            context.unregisterReceiver(networkStateReceiver);
        }

        // Cleared so that the next registration builds a fresh receiver.
        networkStateReceiver = null;
    }

    protected abstract Application.ActivityLifecycleCallbacks provideLifecycleCallbacks();

    @SuppressWarnings("all")
    private boolean checkDependenciesRequired() {
        boolean supports = false;
        try {
            Class<?> clazz = Class.forName("android.support.v4.content.ContextCompat");
            Method method = clazz.getDeclaredMethod("checkSelfPermission", Context.class, String.class);
            supports = method != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return supports;
    }
}
