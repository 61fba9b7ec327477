package cn.teldero.livesdk.studio.util.NetWork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具。
 */
public class NetworkUtil {

    /** 当前有可用的网络连接 */
    public static boolean isNetworkAvailable(Context context) {
        return com.ixdevel.mwsdk.utils.NetworkUtils.isNetworkAvailable(context);
    }

    /** 当前连接的是 WIFI */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
