/*
 * WeChat mini-program channel of type 28, marked as limited. pay builds a RequestMsg from the
 * order's token_id, app_id and program_id extras plus fixed settings. It then starts the plugin's
 * unified H5 payment and registers a listener for the activity result.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.payment.SdkOrder;
import com.privatra.pay.MainApplication;
import com.privatra.pay.activity.PayPlugin;
import com.privatra.pay.bean.RequestMsg;

public class WechatMiniProgramChannel extends WechatChannel {
    @Override
    public int getType() {
        return 28;
    }

    @Override
    public boolean isLimited() {
        return true;
    }

    @Override
    public void pay(Activity activity, SdkOrder order, PayCallBack callBack) {
        // optString turns missing extras into empty strings, so the request is still sent.
        String tokenId = order.extra.optString("token_id");
        String appId = order.extra.optString("app_id");
        String programId = order.extra.optString("program_id");
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(tokenId);
        msg.setAppId(appId);
        msg.setMiniProgramId(programId);
        msg.setMiniProgramType(0);
        msg.setIsBack("0");
        msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
        msg.setPathVersion("1");
        PayPlugin.unifiedH5Pay(activity, msg);
        // The listener is registered after the launch; the result arrives as an activity result
        // through SdkLifeCycle.
        SdkLifeCycle.getInstance().addActivityResultListener(new WechatMiniProgramResultListener(this, callBack));
    }
}
