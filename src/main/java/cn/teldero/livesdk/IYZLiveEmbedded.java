/*
 * Declares the package-private contract of the live SDK core: configuration and user login, the
 * floating launcher, audio control, opening and closing the home and studio screens, state
 * notifications, debug settings and network-change subscription. SdkEmbeddedProxy implements it by
 * forwarding to an implementation loaded by reflection. The nested SdkEmbeddedSimple is an inert
 * implementation: its void methods do nothing and its queries return false or null. Code holding
 * the interface type can switch between a working implementation and the inert one without
 * changing its call sites.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.common.listener.NetStateChangeListener;
import cn.teldero.livesdk.studio.model.StudioDetails;

import java.util.Map;

/**
 * The teldero LIVE SDK core class interface.
 */
/*package*/ interface IYZLiveEmbedded {

    /**
     * @return 检查SDK可用性
     */
    boolean checkSdkEnable();

    /**
     * @return 当前绑定的Activity
     */
    Activity curAttachedActivity();

    /**
     * 初始化配置
     * @param context
     * @param appKey
     * @param appChannel
     * @param appId
     * @param secret
     */
    void initConfigs(@NonNull Context context, String appKey, String appChannel, String appId, String secret);
    /**
     * 设置用户登录信息
     *
     * @param activityOrApplication 应用Activity
     * @param token              用户token
     * @param openId             用户openId
     * @param appGameId          参数
     * @param doubleNotifyListener   状态回调
     */
    void initialize(@NonNull Activity activityOrApplication, String token, String openId, @NonNull Map<String, String> appGameId, @Nullable IYZLiveListener doubleNotifyListener);

    /**
     * 清除当前live登录状态.
     */
    void clearUserSession();

    /**
     * 直播模块悬浮显示
     *
     * @param launcherMode 入口显示模式
     * @param launcherStartup 入口位置
     */
    void toggleLauncherMode(int launcherMode, Point launcherStartup);

    /**
     * 销毁
     */
    void close();
    /**
     * 移除live
     */
    void removeLive();

    // ------live launcher starting------

    /**
     * 停止播放声音
     */
    void stopAudio();
    /**
     * 恢复播放声音
     */
    void resumeAudio(boolean fromStudio);

    /**
     * 打开直播首页
     */
    void openHome(Activity hostActivity, String audio, String anchor);
    /**
     * 恢复入口
     */
    void resumeEntrance(String audio, String anchor);
    /**
     * 打开直播间
     */
    void openStudio(Activity hostActivity, String id);
    /**
     * 打开直播间
     */
    void openStudio(Activity hostActivity, StudioDetails details);
    /**
     * 获取当前访问的直播间
     */
    String obtainVisitStudioRoom();
    /**
     * 在Studio界面时编程手动关闭Studio
     */
    void closeLiveStudio();
    /**
     * 通知状态变化
     */
    void notifyStateChanged(Bundle bundle);
    /**
     * 充值回调
     */
    void clickRechange();

    /**
     * Abstract like every other member; SdkEmbeddedSimple ignores both the flag and the deploy
     * value.
     */
    void enableLiveDebug(boolean enable, int deploy);

    /**
     * SdkEmbeddedSimple discards the given StudioDetails, and its obtainVisitStudioRoom still
     * returns null afterwards.
     */
    void stashStudioRoom(StudioDetails studio);

    /**
     * Subscribe and unsubscribe take the same listener type; the inert implementation keeps no
     * registrations, so both calls are no-ops there.
     */
    void subscribeNetworkChange(NetStateChangeListener networkListener);
    void unSubscribeNetworkChange(NetStateChangeListener networkListener);

    // =====================================
    class SdkEmbeddedSimple implements IYZLiveEmbedded {
        @Override
        public boolean checkSdkEnable() {
            // Returning false marks the SDK as unavailable, so callers that gate on this check
            // skip the other calls, which do nothing here anyway.
            return false;
        }

        @Override
        public Activity curAttachedActivity() {
            // Null rather than a placeholder Activity, so callers must check the result before
            // using it.
            return null;
        }

        @Override
        public void initConfigs(@NonNull Context context, String appKey, String appChannel, String appId, String secret) {

        }

        /**
         * Drops every argument, including the listener, so this implementation never delivers
         * state or recharge callbacks.
         */
        @Override
        public void initialize(@NonNull Activity activityOrApplication, String token, String openId, @NonNull Map<String, String> appGameId, @Nullable IYZLiveListener doubleNotifyListener) {

        }

        @Override
        public void clearUserSession() {

        }

        @Override
        public void toggleLauncherMode(int launcherMode, Point launcherStartup) {

        }

        @Override
        public void close() {

        }

        @Override
        public void removeLive() {

        }

        @Override
        public void stopAudio() {

        }

        @Override
        public void resumeAudio(boolean fromStudio) {

        }

        @Override
        public void openHome(Activity hostActivity, String audio, String anchor) {

        }

        @Override
        public void resumeEntrance(String audio, String anchor) {

        }

        @Override
        public void openStudio(Activity hostActivity, String studioId) {

        }

        @Override
        public void openStudio(Activity hostActivity, StudioDetails studio) {

        }

        @Override
        public String obtainVisitStudioRoom() {
            // Null here, whereas SdkEmbeddedProxy returns an empty string when the SDK is disabled
            // or no delegate exists; callers handling both must cover each case.
            return null;
        }

        @Override
        public void closeLiveStudio() {

        }

        @Override
        public void subscribeNetworkChange(NetStateChangeListener networkListener) {

        }

        @Override
        public void unSubscribeNetworkChange(NetStateChangeListener networkListener) {

        }

        /**
         * Ignores the bundle, so state changes sent to the inert implementation have no effect.
         */
        @Override
        public void notifyStateChanged(Bundle bundle) {

        }

        @Override
        public void clickRechange() {

        }

        @Override
        public void enableLiveDebug(boolean enable, int deploy) {

        }

        @Override
        public void stashStudioRoom(StudioDetails studio) {

        }
    }
}
