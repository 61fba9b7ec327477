/*
 * Declares the notification action and state key strings, the int message codes and the methods
 * that link the host side with a live module. attachLiveModule hands over the module. sendMessage
 * posts one of the codes with an optional Bundle, either at once or after a delay.
 */
package cn.teldero.livesdk;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.generic.view.IYZLiveModule;

/**
 * Internal module.
 */
public interface ILiveModuleBridge {
    String NOTIFICATION_ACTION = "cn.teldero.sdk.live.NOTIFICATION_ACTION";
    String NOTI_ACTION_LAUNCHER_VISIBILITY = "cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_VISIBILITY";
    String NOTI_ACTION_LIVE_HOME_VISIBILITY = "cn.teldero.sdk.live.NOTIFICATION_LIVE_HOME_VISIBILITY";
    String NOTI_ACTION_LIVE_STUDIO_VISIBILITY = "cn.teldero.sdk.live.NOTIFICATION_LIVE_STUDIO_VISIBILITY";
    String NOTI_ACTION_LAUNCHER_PLAYING = "cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_AUDIO_PLAYING";

    String STATE_LAUNCHER_VISIBLE = "cn.teldero.sdk.live.STATE_LAUNCHER_VISIBLE";
    String STATE_LAUNCHER_PLAYING = "cn.teldero.sdk.live.STATE_LAUNCHER_PLAYING";
    String STATE_LIVE_HOME_VISIBLE = "cn.teldero.sdk.live.STATE_LIVE_HOME_VISIBLE";
    String STATE_LIVE_STUDIO_VISIBLE = "cn.teldero.sdk.live.STATE_LIVE_STUDIO_VISIBLE";
    String STATE_LIVE_STUDIO_PLAYING = "cn.teldero.sdk.live.STATE_LIVE_PLAYING";

    /**
     * All message codes here are distinct ints, so a handler can switch on what without two cases
     * colliding.
     */
    int NOTIFICATION_STATE_CHANGED = 909;

    int RESUME_LAUNCHER = 285;
    int OPEN_LIVE_HOME = 32;
    int RESUME_LIVE_HOME = 577;
    int OPEN_LIVE_STUDIO = 570;
    int SUBSCRIBE_CONN_CHANGE = 921;
    int UNSUBSCRIBE_CONN_CHANGE = 622;

    int NOTIFICATION_RECHANGE = 1002;

    void attachLiveModule(IYZLiveModule module);
    /**
     * extra is marked nullable, so implementations must accept a null Bundle and callers may omit
     * extras.
     */
    void sendMessage(int what, @Nullable Bundle extra);
    void sendMessage(int what, long delayMills, @Nullable Bundle extra);
}
