/*
 * Contract for a live-room module: it receives an ILiveModuleBridge and reports whether it is
 * visible to the user. It is driven through resume, stop and close.
 */
package cn.teldero.livesdk.generic.view;

import cn.teldero.livesdk.ILiveModuleBridge;

public interface IYZLiveModule {

    String EXTRA_USER_PROFILE = "_extra_user_profile";
    String EXTRA_USER_GAMECOIN = "_extra_user_gamecoin";

    void injectModuleBridge(ILiveModuleBridge liveBridge);

    /**
     * 直播间是否在可视区域
     *
     * @return 用户是否可视
     */
    boolean isVisibleToUser();

    /**
     * 恢复模块
     */
    void resume();

    /**
     * 销毁直播间无信息流通
     */
    void stop();

    /**
     * 关闭直播间
     */
    void close();

}
