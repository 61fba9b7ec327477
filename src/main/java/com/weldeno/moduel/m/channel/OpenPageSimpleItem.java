/*
 * H5 payment of type 27 that opens a WeixinH5Dialog with the order's open_page and go_url values
 * and the SDK order number. It hands the callback to that dialog, which reports the result.
 */
package com.weldeno.moduel.m.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.h5pay.WeixinH5Dialog;
import com.weldeno.moduel.payment.SdkOrder;

public class OpenPageSimpleItem extends WechatChannel {
    @Override
    public int getType() {
        return 27;
    }

    @Override
    public void pay(Activity activity, SdkOrder sdkOrder, final PayCallBack callBack) {
        String open_page, go_url;
        open_page = sdkOrder.extra.optString("open_page");
        go_url = sdkOrder.extra.optString("go_url");
        String sdkOrderNo = sdkOrder.sdkOrderNo;
        WeixinH5Dialog dialog = new WeixinH5Dialog(activity,open_page,go_url,sdkOrderNo);
        dialog.setCallBack(callBack);
        dialog.show();
    }
}
