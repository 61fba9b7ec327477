package cn.teldero.livesdk.studio.util.NetWork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 网络变化广播：向给定 Handler 发送 {@link ConstantsUtil.NetWork#IS_WIFI}、{@link ConstantsUtil.NetWork#IS_MOBILE}
 * 或 {@link ConstantsUtil.NetWork#NO_CONNECTION}，并记录于 {@link ConstantsUtil#netStatue}。
 */
public class NetWorkReceiver extends BroadcastReceiver {

    private final Handler handler;

    public NetWorkReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            state = ConstantsUtil.NetWork.NO_CONNECTION;
            ConstantsUtil.netStatue = "";
        } else if (NetworkUtil.isWifi(context)) {
            state = ConstantsUtil.NetWork.IS_WIFI;
            ConstantsUtil.netStatue = ConstantsUtil.NetWork.WIFI;
        } else {
            state = ConstantsUtil.NetWork.IS_MOBILE;
            ConstantsUtil.netStatue = ConstantsUtil.NetWork.MOBLIE;
        }
        if (handler != null) {
            handler.sendEmptyMessage(state);
        }
    }
}
