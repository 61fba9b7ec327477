package com.ixdevel.mwsdk.internal.biz;

import android.app.Activity;
import android.content.Context;

import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * 游戏心跳：登出、切换账号、退出时停止渠道 SDK 的心跳 (渠道 SDK 按类名加载，与插件相同)
 */
public class GameHeartScheduler {
    private static final String GAME_HEART = "com.weldeno.moduel.game.GameHeart";

    public static void stop(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Class<?> heartClass = Class.forName(GAME_HEART);
            Object heart = heartClass.getMethod("getInstance").invoke(null);
            heartClass.getMethod("unregister", Context.class).invoke(heart, activity);
        } catch (ClassNotFoundException e) {
            LogUtil.debugLog("GameHeartScheduler", "no channel heart");
        } catch (Exception e) {
            LogUtil.errorLog("GameHeartScheduler", "stop error:" + e);
        }
    }
}
