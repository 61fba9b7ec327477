/*
 * Pays through the Ipaynow plugin as a WeChat-branded channel of type 29. pay hands the order's
 * token_id to the plugin. A receiver then turns the plugin's response code into a success or
 * failure message for the PayCallBack.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.payment.SdkOrder;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowChannel extends WechatChannel {
    @Override
    public int getType() {
        return 29;
    }

    @Override
    public void pay(Activity activity, SdkOrder order, final PayCallBack callBack) {
        // The plugin is initialised with the given activity on every payment, and a missing
        // token_id becomes an empty string through optString.
        IpaynowPlugin.getInstance().init(activity).setMiniProgramEnv(0).setCallResultReceiver(createResultReceiver(callBack)).pay(order.extra.optString("token_id"));
    }

    private ReceivePayResult createResultReceiver(final PayCallBack callBack) {
        return new ReceivePayResult() {
            @Override
            public void onIpaynowTransResult(ResponseParams responseParams) {
                // Codes map as follows: "00" is success, "02" is cancelled, "01" is failure with
                // the error code and reason, and "03" is an unknown status with the code and
                // reason. Only "00" counts as success. Any other code leaves the message empty and
                // reports failure, and a null response also reports failure.
                boolean result = false;
                StringBuilder message = new StringBuilder();
                if (responseParams == null) {
                    message.append("交易状态:失败");
                } else {
                    String respCode = responseParams.respCode;
                    String errorCode = responseParams.errorCode;
                    String respMsg = responseParams.respMsg;
                    if (respCode.equals("00")) {
                        message.append("交易状态:成功");
                        result = true;
                    } else if (respCode.equals("02")) {
                        message.append("交易状态:取消");
                    } else if (respCode.equals("01")) {
                        message.append("交易状态:失败").append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);
                    } else if (respCode.equals("03")) {
                        message.append("交易状态:未知").append("\n").append("错误码:").append(errorCode).append("原因:" + respMsg);
                    }
                }
                // The plugin's activity cleanup runs before the callback in every case.
                IpaynowPlugin.getInstance().onActivityDestroy();
                if (result) {
                    callBack.success(message.toString());
                } else {
                    callBack.failed(message.toString());
                }
            }
        };
    }
}
