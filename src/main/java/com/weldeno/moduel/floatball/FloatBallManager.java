package com.weldeno.moduel.floatball;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.util.Logger2;

/**
 * 营销活动弹窗管理: 进入游戏 (market) 或支付完成 (支付返回的 market) 时服务端下发的活动页
 */
public class FloatBallManager implements Resettable {
    private static final String TAG = "FloatBallManager";
    private static FloatBallManager instance;
    // 进入游戏时下发的活动页
    static String market;
    // 活动页已弹出
    boolean enabled;

    private FloatBallManager() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    public static FloatBallManager getInstance() {
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    public static void setMarket(String market) {
        FloatBallManager.market = market;
    }

    // 支付完成后下发的活动页
    public static void setPayCache(String token) {
        getInstance().enabled = getInstance().showPage(token);
    }

    public static void handlePayResult(String info) {
        setPayCache(info);
    }

    public static void hideFloatBall() {
        getInstance().hide();
    }

    /**
     * 进入游戏后的首次推送结束: 有活动页时弹出, 否则按活动开关弹出
     */
    public void start() {
        enabled = showPage(market);
        market = null;
        if (!enabled) {
            FloatBallController.showFloatBall();
        }
    }

    public void hide() {
        Logger2.logDebug(TAG, "hide");
        enabled = false;
        market = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean showPage(String url) {
        Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing()) {
            return false;
        }
        Logger2.logDebug(TAG, "showPage", url);
        WebDialogMgr.getInstance().showUrl(activity, url);
        return true;
    }

    @Override
    public void reset() {
        hide();
        instance = null;
    }
}
