package cn.teldero.livesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.config.Caches;
import cn.teldero.livesdk.config.Config;

import java.util.Map;

/**
 * 一直播SDK对外接口。
 * <h2>资源释放</h2>
 * 当不再使用SDK时，请调用{@link #release()}以完全释放SDK。
 *
 * <pre>
 * 例如在Activity当中：
 * <code>
 * protected void onDestroy() {
 *  // 释放SDK
 *  WMLiveSdk.release();
 *
 *  super.onDestroy();
 * }
 * </code>
 * </pre>
 *
 * <h2>中途切换帐号</h2>
 * 一直播SDK支持在不重启应用的情况下通过{@link #release()}或者{@link #signOut()}和新的登录信息完成用户帐号的切换。
 *
 * <h3>子系统</h3>
 * 当前一直播提供直播主页和直播间两种功能的直播内容。
 * <br/>
 * 可通过{@link #openLives(Activity)}或者{@link #showLiveStudio(Activity, String)}进入对应的直播功能。
 *
 * @see #enableDebug(boolean, int)
 */
public class WMLiveSdk {

    private WMLiveSdk() {
    }

    /**
     * 初始化一直播SDK全局参数。
     *
     * @param app   宿主程序
     * @param appKey    应用Key。
     * @param appSec    应用Secret。
     * @param gameid  游戏ID。
     * @param opid  运营ID。
     */
    public static void init(@NonNull Context app, String appKey, String appSec, String gameid, String opid) {
        WMLiveSdkFactory
                .getSdkInstance()
                .initConfigs(app, appKey, appSec, gameid, opid);
    }

    /**
     * 初始化一直播新用户配置参数。
     *
     * @param activity       宿主Activity。
     * @param token     当前登录用户Token。该参数将作为一直播身份核实参数。
     * @param openid 当前登录用户OpenId。
     * @param roleinfo 当前登录角色参数，其中包括如下属性：
     *                 <ul>
     *                 <li>server_id — 当前登录角色服ID</li>
     *                 <li>role_id — 当前登录角色ID</li>
     *                 <li>role_name — 当前登录角色名称</li>
     *                 <li>extend_info — 附加信息</li>
     *                 </ul>
     * @param listener       若指定该参数将实时记录SDK状态信息
     */
    public static void signIn(@NonNull Activity activity, String token, String openid, @NonNull Map<String, String> roleinfo, @Nullable IYZLiveListener listener) {
        WMLiveSdkFactory
                .getSdkInstance()
                .initialize(activity, token, openid, roleinfo,listener);
    }

    /**
     * 控制直播角标的显示状态。
     *
     * @param show 若为{@code true}则展示角标；否则关闭角标
     */
    public static void toggleLauncherIcon(boolean show) {
        if (0 == Config.get().valueInt("cn.teldero.sdk.live.CONF_LAUNCHER_ENABLE")) {
            return;
        }
        IYZLiveEmbedded sdkInstanceEm = WMLiveSdkFactory.getSdkInstance();

        if (show) {
            sdkInstanceEm.resumeEntrance("", "");
        } else {
            sdkInstanceEm.removeLive();
        }
    }

    /**
     * 将角标固定在指定位置，并控制角标的显示状态。
     *
     * @param show     若为{@code true}则展示角标；否则关闭角标
     * @param x        角标所在X坐标位置
     * @param y        角标所在Y坐标位置
     */
    public static void toggleLauncherFixed(boolean show, int x, int y) {
        if (0 == Config.get().valueInt("cn.teldero.sdk.live.CONF_LAUNCHER_ENABLE")) {
            return;
        }

        WMLiveSdkFactory.getSdkInstance().toggleLauncherMode(1, new Point(x, y));
        toggleLauncherIcon(show);
    }

    /**
     * 控制当在角标展示的状态下，同时播放对应直播间的音频。
     *
     * @param play 是否播放
     */
    public static void toggleLiveAudioPlaying(boolean play) {
        if (0 == Config.get().valueInt("cn.teldero.sdk.live.CONF_LAUNCHER_ENABLE")) {
            return;
        }

        IYZLiveEmbedded sdkInstanceEm = WMLiveSdkFactory.getSdkInstance();

        if (play) {
            Caches.get().audioPlayStatus = 1;
            sdkInstanceEm.resumeAudio(play);
        } else {
            Caches.get().audioPlayStatus = 4;
            sdkInstanceEm.stopAudio();
        }
    }

    /**
     * 打开一直播的直播主页。在打开一直播之前，请务必正确调用{@link #signIn(Activity, String, String, Map, IYZLiveListener)}以完成用户登录状态的初始化工作。
     *
     * @param context 上下文引用
     */
    public static void openLives(Activity context) {
        WMLiveSdkFactory.getSdkInstance().openHome(context, "","");
    }

    /**
     * 打开指定主播直播间。
     *
     * @param context    上下文引用
     * @param studioRoom 直播间参数
     */
    public static void showLiveStudio(Activity context, String studioRoom) {
        WMLiveSdkFactory.getSdkInstance().openStudio(context, studioRoom);
    }

    /**
     * 关闭当前直播间。
     */
    public static void WmlHomePopupViewStudio() {
        WMLiveSdkFactory.getSdkInstance().closeLiveStudio();
    }


    /**
     * 获取当前用户所处的直播房间 id
     *
     * @return String
     */
    public static String getLiveRoomVisit() {
        return WMLiveSdkFactory.getSdkInstance().obtainVisitStudioRoom();
    }

    /**
     * 退出一直播。
     * <br/>
     * 注意：该方法不会释放SDK资源。如需完全释放SDK，还需调用{@link #release()}
     */
    public static void signOut() {
        WMLiveSdkFactory.getSdkInstance().clearUserSession();
    }

    /**
     * 释放一直播SDK资源。
     */
    public static void release() {
        WMLiveSdkFactory.getSdkInstance().close();
    }

    /**
     * 判断当前一直播是否可用
     *
     * @return SDK可用且用户已登录时返回{@code true}
     */
    public static boolean isAvailable() {
        return WMLiveSdkFactory.getSdkInstance().checkSdkEnable() && Config.get().isLogged();
    }

    /**
     * 打开/关闭一直播Debug模式
     *
     * @param enabled 是否开启一直播debug模式。在debug模式下，SDK会输入大量日志信息
     * @see #enableDebug(boolean, int)
     */
    public static void enableDebug(boolean enabled) {
        enableDebug(enabled, 0);
    }

    /**
     * 打开/关闭一直播Debug模式
     *
     * @param enabled  是否开启一直播debug模式。在debug模式下，SDK会输入大量日志信息
     * @param testType 是否指定一直播数据联调模式
     *                 <ul>
     *                 <li>0 — 仅调试模式</li>
     *                 <li>1 — 接入测试环境</li>
     *                 <li>2 — 接入预览环境</li>
     *                 </ul>
     */
    public static void enableDebug(boolean enabled, int testType) {
        WMLiveSdkFactory.getSdkInstance().enableLiveDebug(enabled, testType);
    }
}
