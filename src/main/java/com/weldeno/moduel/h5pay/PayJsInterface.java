/*
 * Bridge that the payment page's script calls to report its outcome; WeixinH5Dialog registers it
 * as JsInterface, and it only writes dialog.payResult, which checkPayResult reads later.
 */
package com.weldeno.moduel.h5pay;

import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

import com.weldeno.util.Logger2;

class PayJsInterface {

    final WeixinH5Dialog dialog;

    PayJsInterface(WeixinH5Dialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface @Keep
    public void paySuccess(String orderId) {
        Logger2.debug("WeixinH5Dialog", "paySuccess", orderId);
        dialog.payResult = true;
    }

    @JavascriptInterface @Keep
    public void payFailed() {
        dialog.payResult = false;
        Logger2.debug("WeixinH5Dialog", "payFailed");
    }
}
