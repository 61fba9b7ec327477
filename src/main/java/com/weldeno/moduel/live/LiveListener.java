/*
 * Receives callbacks from the live-streaming SDK for one activity. A recharge click opens the
 * stored recharge URL in a web page, and state changes are logged. On the login-success state the
 * listener marks LiveManager as signed and opens the live view, the step that startLive leaves
 * pending after sign-in.
 */
package com.weldeno.moduel.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.teldero.livesdk.IYZLiveListener;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.config.Config;

import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;

class LiveListener implements IYZLiveListener {

    /**
     * Both fields are set at construction; the URL is LiveManager's payUrl at the moment signIn
     * ran.
     */
    Activity activity ;
    String rechargeUrl ;

    public LiveListener(Activity activity, String rechargeUrl) {
        this.activity = activity;
        this.rechargeUrl = rechargeUrl ;
    }

    @Override
    public void onClickRechange() {
        Logger2.debug(LiveManager.TAG, "onClickRechange");
        // An empty URL makes the click do nothing.
        if (! TextUtils.isEmpty(rechargeUrl)) {
            WebActivity.launchWithOptions(activity, rechargeUrl, 1, 0);
        }
    }

    @Override
    public void onToggleLiveLauncher(boolean show) {
        Logger2.debug(LiveManager.TAG, "onToggleLiveLauncher", show);
    }

    @Override
    public void onLiveStatChanged(int liveState, Bundle extra) {
        Logger2.debug(LiveManager.TAG, "onLiveStatChanged", liveState, extra);

        switch (liveState) {
            // Logged as login success. Setting signed first lets later startLive calls go straight
            // to openLive.
            case 101:
                Logger2.debug(LiveManager.TAG, "登录成功");
                LiveManager.getInstance().setSigned(true);
                Logger2.debug(LiveManager.TAG, "打开视频直播");
                LiveManager.openLive(activity);
                break;

            case 102:
                // 登录失败.
                Logger2.error(LiveManager.TAG, "登录失败");
                // The error text is logged whenever extra is present, and shown as a toast only
                // when the debug config value is "1".
                if (null != extra) {
                    Logger2.error(LiveManager.TAG, "开启失败", extra.getString("error"));
                    String isDebugMode = Config.get().value("cn.teldero.sdk.live.CONF_DEBUG_MODE");
                    if (isDebugMode.equals("1")) {
                        String errorMessage = String.format("开启失败, %s", extra.get("error"));
                        ToastUtil.show(activity, errorMessage);
                    }
                }

                break;

            case 103:
                Logger2.debug(LiveManager.TAG, "打开视频直播首页");
                break;

            case 409:
                Logger2.error(LiveManager.TAG, "LIVE_OPENED");
                break;

            case 105:
                Logger2.debug(LiveManager.TAG, "OPEN_STUDIO");
                // 不用处理
                break;

            case 107:
                Logger2.debug(LiveManager.TAG, "关闭视频直播");
                break;

            case 108:
                Logger2.debug(LiveManager.TAG, "注销直播服务");
                break;

            case 106:
                Logger2.debug(LiveManager.TAG, "直播间最小化");
                if (null != extra) {
                    // Falls back to "" when the key is absent.
                    String anchorAvatar = extra.getString("anchor_avatar", "");
                    Logger2.debug(LiveManager.TAG, "直播间最小化", anchorAvatar);
                }
                break;

            default:
                break;

        }

    }
}
