/*
 * Turns Android connectivity-change broadcasts into a single wifi-usable flag for one registered
 * listener. onReceive reacts only to CONNECTIVITY_ACTION and reads the active network from
 * ConnectivityManager. It calls the listener set through the fluent setNetStateChangeListener only
 * when both an active network and a listener exist. When no network is active, nothing is
 * reported, so the listener never gets a callback for losing all connectivity.
 */
package cn.teldero.livesdk.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.Serializable;

/**
 * @see android.net.conn.CONNECTIVITY_CHANGE
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    public NetworkStateReceiver() { }

    private NetStateChangeListener netListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果相等的话就说明网络状态发生了变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Log.i(TAG, "CONNECTIVITY_ACTION");
            // The manager can come back null from getSystemService, in which case the broadcast is
            // dropped without notifying anyone.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == connectivityManager) return;

            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (null != netInfo) {
                if (null != netListener) {
                    // Mobile data or any other non-wifi type yields false even when it is
                    // connected.
                    boolean isWifi = netInfo.getType() == ConnectivityManager.TYPE_WIFI;
                    boolean isWifiAvailable = netInfo.isAvailable();
                    // The non-short-circuit & still yields true only when the network is wifi and
                    // available, e.g. wifi but unavailable gives false.
                    netListener.onNetStateChange(isWifi & isWifiAvailable /* ##boolean & boolean it's must be sure that isWifi == isWifiAvailable == true.*/);
                }
            }
        }
    }

    public NetworkStateReceiver setNetStateChangeListener(NetStateChangeListener listener) {
        this.netListener = listener;
        return this;
    }

    /**
     * Same single-callback shape as the standalone listener interface, nested here so the receiver
     * can be used on its own.
     */
    public interface NetStateChangeListener extends Serializable {
        void onNetStateChange(boolean isWifiAvailable);
    }
}
