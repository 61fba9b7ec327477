/*
 * Callback contract through which the live SDK reports login, screen and launcher state to the
 * host as int codes with an optional Bundle, and passes recharge clicks to host-side logic.
 */
package cn.teldero.livesdk;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface IYZLiveListener {
    /**
     * Each constant in this interface is a distinct value for the state argument of
     * onLiveStatChanged, so a handler can switch on them without overlap.
     */
    int TELDERO_LIVE_LOGGED_IN    = 101;
    int TELDERO_LIVE_LOGOUT       = 108;
    int TELDERO_LIVE_LOGIN_FAILURE= 102;

    @Deprecated
    int TELDERO_LIVE_OPENED       = 409;

    int TELDERO_LIVE_CLOSED = 107;
    int TELDERO_LIVE_OPEN_CAROUSEL = 103;
    @Deprecated
    int TELDERO_LIVE_CLOSE_CAROUSEL= 104;
    @Deprecated
    int TELDERO_LIVE_AND_PLAY = 501;
    int TELDERO_LIVE_OPEN_STUDIO = 105;
    int TELDERO_LIVE_MINIMIZE = 106;

    /**
     * 悬浮入口显示状态变化
     */
    @Deprecated
    void onToggleLiveLauncher(boolean visibility);
    /**
     * Launcher show and hide codes, next to the deprecated boolean onToggleLiveLauncher callback.
     */
    int TELDERO_LIVE_FLOAT_LAUNCHER_SHOW = 901;
    int TELDERO_LIVE_FLOAT_LAUNCHER_HIDE = 902;

    /**
     * state:     {@link #TELDERO_LIVE_AND_PLAY} {@link #TELDERO_LIVE_LOGGED_IN}{@link #TELDERO_LIVE_LOGOUT} {@link #TELDERO_LIVE_LOGIN_FAILURE}
     *            {@link #TELDERO_LIVE_OPEN_CAROUSEL}{@link #TELDERO_LIVE_CLOSE_CAROUSEL}
     *            {@link #TELDERO_LIVE_OPENED}{@link #TELDERO_LIVE_CLOSED}
     *            {@link #TELDERO_LIVE_OPEN_STUDIO}{@link #TELDERO_LIVE_MINIMIZE}
     */
    void onLiveStatChanged(int state, @Nullable Bundle extraState);
    /**
     * 充值处理逻辑
     */
    void onClickRechange();
}
