/*
 * Pays for an offer shown in a web view. startPay creates a card order from the ActStateInfo.
 * onOrderReady builds the channel named by its level and launches PayActivity with a one-unit
 * GameOrder. The PayCallBack methods below, registered under the "Act" key, receive the outcome.
 * On success the page is notified through a JavaScript call that carries the title and content
 * fields.
 */
package com.weldeno.moduel.payment;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.floatball.ActStateInfo;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.moduel.m.channel.ChannelUtil;
import com.weldeno.ui.act.PayActivity;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;

import java.util.Locale;

public class PayFlow implements PayCallBack {
    private ActStateInfo payParams;
    private WebViewMgr webController;
    Activity activity;

    public PayFlow(Activity act, ActStateInfo params, WebViewMgr controller) {
        activity = act;
        payParams = params;
        webController = controller;
    }

    public void startPay() {
        LoadingDialog2.show(activity);
        PaymentApi.createCardOrder(payParams, new HttpCallback<SdkOrder>() {
            @Override
            public void onSuccess(SdkOrder response) {
                LoadingDialog2.dismiss();
                onOrderReady(response);
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog2.dismiss();
                ToastUtil2.show(activity, message);
            }
        });
    }

    /**
     * Does nothing if the channel reports itself unavailable. This object is registered with
     * SdkLifeCycle before PayActivity starts so that success and failed below receive its result.
     * The amount comes from scale and the currency name from label.
     */
    final void onOrderReady(SdkOrder sdkOrder) {
        Channel2 payChannel = ChannelUtil.createChannel(payParams.level);
        if (payChannel.checkAvailable(activity)) {
            showWaitDialog();
            SdkLifeCycle.getInstance().putCallBack("Act", this);

            GameOrder order = new GameOrder();
            order.money = payParams.scale;
            order.gameMoney = 1;
            order.gameMoneyName = payParams.label;
            PayActivity.startAct(activity, order, sdkOrder, payParams.level);
        }
    }

    @Override
    public void success(String s) {
        ToastUtil2.show(activity, "支付成功");
        hideWaitDialog();
        notifyCardOrder();
    }

    @Override
    public void failed(String s) {
        ToastUtil2.show(activity, s);
        hideWaitDialog();
    }

    /**
     * Runs after both success and failure and switches the web controller to its error view.
     */
    private void hideWaitDialog() {
        webController.showError();
    }

    /**
     * Called once the order is ready and PayActivity is about to start; it hides the web
     * controller's loading view.
     */
    private void showWaitDialog() {
        webController.hideLoading();
    }

    private void notifyCardOrder() {
        // title and content are inserted without quotes, so the text is valid JSON only when they
        // are numbers or other JSON literals.
        String params = "{\"msg_id\":" + payParams.title + ",\"reward_id\":" + payParams.content + "}";
        webController.postLoadUrl("javascript:dealCardOrder('" + escapeJsString(params) + "')");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '{' || c == '}' || c == ':' || c == ',' || c == '_' || c == '-' || c == '.' || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
