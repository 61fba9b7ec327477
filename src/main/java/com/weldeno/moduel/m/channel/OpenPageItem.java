/*
 * Alipay H5 payment that opens an AlipayH5Dialog with the order's open_page and go_url values and
 * the SDK order number. The dialog owns the callback from then on. The item can be selected only
 * when the Alipay app is installed.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;
import android.content.Context;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.h5pay.AlipayH5Dialog;
import com.weldeno.moduel.payment.SdkOrder;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.PackageChecker;

public class OpenPageItem extends AbstractPayItem {
    @Override
    public int getType() {
        return 30;
    }

    @Override
    public void pay(final Activity activity, final SdkOrder sdkOrder, final PayCallBack callBack) {
        String open_page, go_url;// 微信或支付宝H5支付的参数
        open_page = sdkOrder.extra.optString("open_page");
        go_url = sdkOrder.extra.optString("go_url");
        String sdkOrderNo = sdkOrder.sdkOrderNo;
        AlipayH5Dialog dialog = new AlipayH5Dialog(activity,open_page,go_url,sdkOrderNo);
        dialog.setCallback(callBack);
        dialog.show();
    }

    @Override
    public boolean checkAvailable(Context context) {
        // Selection is refused with a toast when Alipay is missing, so pay is never reached in
        // that case.
        if(!PackageChecker.isAlipayInstalled(context)){
            ToastUtil2.show(context,"未安装支付宝");
            return false;
        }
        return true;
    }
}
