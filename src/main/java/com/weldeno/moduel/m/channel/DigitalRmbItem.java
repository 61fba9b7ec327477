/*
 * Pays with the digital RMB wallet in one of two ways, chosen by the order's is_digitalwallet
 * field. When it is 1, a confirm dialog offers quick pay. Confirming posts the SDK order number to
 * digitalwallet/quickPay and reports the outcome to the callback, while cancelling reports
 * failure. Any other value, including a missing field, which optInt reads as 0, opens a
 * DigitalWalletDialog. That dialog gets the digital_apply_url, the order number, the order extras
 * and the callback, and reports through that callback itself.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.h5pay.DigitalWalletDialog;
import com.weldeno.moduel.payment.SdkOrder;
import com.weldeno.res.DrawableRes;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.LoadingDialog2;

import org.json.JSONObject;

public class DigitalRmbItem  extends PayChannel {

    @Override
    public void bindView(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    @Override
    public int getIconRes() {
        return DrawableRes.getDrawableResId("ch_icon_digital_rmb");
    }

    @Override
    public String getName() {
        return "数字人民币";
    }

    @Override
    public int getType() {
        return 36;
    }

    @Override
    public boolean isBalanceItem() {
        return false;
    }

    @Override
    public void pay(final Activity activity, SdkOrder sdkOrder, final PayCallBack callBack) {
        int digitalwallet = sdkOrder.extra.optInt("is_digitalwallet");
        String digitalApplyUrl = sdkOrder.extra.optString("digital_apply_url");
        final String sdkOrderNo = sdkOrder.sdkOrderNo;

        if(digitalwallet == 1){//已经开通快捷支付
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.show();
            dialog.setMessage("您已开通快捷支付！是否使用数字人民币完成支付？");
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Cancelling counts as a failed payment, so the caller always hears back from
                    // this branch.
                    callBack.failed("取消支付");
                }
            });
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    payByQuickPay(activity,sdkOrderNo, callBack);
                }
            });
        }else{
            DigitalWalletDialog digitalWalletDialog = new DigitalWalletDialog(activity,digitalApplyUrl);
            digitalWalletDialog.setOrderData(sdkOrderNo, sdkOrder.extra);
            digitalWalletDialog.setCallback(callBack);
            digitalWalletDialog.show();
        }
    }

    /**
     * The loading dialog stays up until one of the two HTTP callbacks hides it.
     */
    private void payByQuickPay(final Activity activity, final String sdkOrderNo, final PayCallBack callBack){
        LoadingDialog2.showLoading(activity);
        HttpRequest2 request= new HttpRequest2();
        request.setRawUrl("digitalwallet/quickPay");
        request.addSessionParams();
        request.addLoginParam();
        request.addUserParams();
        request.addNetworkParams();
        request.addOptionalParams(true,false);
        request.addUserInfoParams();
        // The request carries the standard session, login, user, network and user-info parameters,
        // and the order number is its only payment-specific field.
        request.putParam("sdk_orderno", sdkOrderNo);

        HttpClient2.postJsonObject(request,new HttpCallback<JSONObject>(){
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog2.hideLoading();
                // Success reports the SDK order number and ignores the JSON body.
                callBack.success(sdkOrderNo);
            }

            @Override
            public void onError(int code, String info) {
                LoadingDialog2.hideLoading();
                callBack.failed(info);
            }
        });

    }
}
