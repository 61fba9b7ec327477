package cn.teldero.livesdk.home;

import android.app.Activity;

import cn.teldero.livesdk.generic.view.IYZLiveModule;

/**
 * 直播首页接口
 */
public interface ILiveHome extends IYZLiveModule {

    /**
     * 充值成功
     */
    void chargeSuccess();

    /**
     * 在Activity下显示直播间
     */
    void show(Activity activity);

}
