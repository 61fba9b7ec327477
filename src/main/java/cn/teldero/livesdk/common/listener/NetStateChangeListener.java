/*
 * Callback reporting whether a usable wifi connection is present after a network change.
 */
package cn.teldero.livesdk.common.listener;

import java.io.Serializable;

/**
 * Desc: 网络监听listener.
 */

public interface NetStateChangeListener extends Serializable {
    void onNetStateChange(boolean isWifiAvailable);
}
