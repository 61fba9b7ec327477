/*
 * Pays through the Ipaynow plugin with the order's token_id. pay sets up the plugin with a result
 * receiver from buildResultReceiver and starts payment. The receiver builds a status text from the
 * plugin's response and calls IpaynowPlugin.onActivityDestroy. It then reports success only for
 * response code "00" and failure for everything else.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.payment.SdkOrder;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowItem extends WechatChannel {
    @Override
    public int getType() {
        return 25;
    }

    @Override
    public void pay(Activity activity, SdkOrder sdkOrder, final PayCallBack callBack) {
        // The receiver is attached before pay is called, so the result has somewhere to go.
        IpaynowPlugin mIpaynowPlugin =
                IpaynowPlugin.getInstance().init(activity)
                        .setMiniProgramEnv(0)// 接入环境设置
                        .setCallResultReceiver(buildResultReceiver(callBack));
        final String tn=sdkOrder.extra.optString("token_id");

        mIpaynowPlugin.pay(tn);
    }

    private ReceivePayResult buildResultReceiver(final PayCallBack callBack) {
        return new ReceivePayResult() {
            // 返回支付结果
            @Override
            public void onIpaynowTransResult(ResponseParams responseParams) {
                StringBuilder loggerMsg = new StringBuilder();

                // Only respCode "00" sets this. A cancel ("02"), failure ("01"), unknown state
                // ("03") or any other code reports failed, and an unlisted code gives an empty
                // message.
                boolean pay = false;

                // A null response is reported as a failure with a failure text.
                if (null == responseParams) {
                    loggerMsg.append("交易状态:失败");
                } else {
                    String respCode = responseParams.respCode;
                    String errorCode = responseParams.errorCode;
                    String respMsg = responseParams.respMsg;
                    if (respCode.equals("00")) {
                        pay = true;
                        loggerMsg.append("交易状态:成功");
                    } else if (respCode.equals("02")) {
                        loggerMsg.append("交易状态:取消");
                    } else if (respCode.equals("01")) {
                        loggerMsg.append("交易状态:失败")
                                .append("\n")
                                .append("错误码:")
                                .append(errorCode)
                                .append("原因:" + respMsg);
                    }else if(respCode.equals("03")){
                        loggerMsg.append("交易状态:未知")
                                .append("\n")
                                .append("错误码:")
                                .append(errorCode)
                                .append("原因:" + respMsg);
                    }
                }
                // The plugin is released before the callback runs, on both the success and failure
                // paths.
                IpaynowPlugin.getInstance().onActivityDestroy();

                if (pay) {
                    callBack.success(loggerMsg.toString());
                } else {
                    callBack.failed(loggerMsg.toString());
                }
            }
        };
    }
}
