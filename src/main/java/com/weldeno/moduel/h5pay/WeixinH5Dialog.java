/*
 * Dialog that hosts a WebView for a WeChat H5 payment page and reports the outcome through
 * PayCallBack. onShown builds the WebView, keeps it hidden behind a loading view and posts the
 * page load for later. PayJsInterface records the page's verdict in payResult, and
 * PayWebViewClient handles links and back presses. Both the close button and back go through
 * checkPayResult, which uses the page's verdict if there is one and otherwise asks the server.
 * finishPay then calls the callback and dismisses the dialog, which releases the WebView.
 */
package com.weldeno.moduel.h5pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldeno.api.PayCallBack;
import com.weldeno.async.BaseDialog;
import com.weldeno.core.ValueCallback2;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.dialog.InviteCallback;
import com.weldeno.moduel.payment.PaymentApi;
import com.weldeno.moduel.payment.WeiXinH5Helper;
import com.weldeno.moduel.web.PageLoadListener;
import com.weldeno.moduel.web.PayWebView;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.util.Logger2;

public class WeixinH5Dialog extends BaseDialog {

    private static final String TAG = "WeixinH5Dialog";

    /**
     * Used as the URL of the page request in onShown.
     */
    String orderId;

    /**
     * Sent as the gu parameter of the page request, and compared against navigations in
     * PayWebViewClient.
     */
    String userId;

    /**
     * Order number passed to the callback on success and used for the server status query.
     */
    String sdkOrder;

    private ViewGroup container;

    PayWebView webView;

    View loadingView;

    /**
     * Has three states: null until the page script reports, then true or false as set by
     * PayJsInterface.
     */
    Boolean payResult;

    private View closeButton;

    private PayCallBack callback;

    public WeixinH5Dialog(Activity activity, String orderId, String userId, String sdkOrder) {
        super(activity);
        this.orderId = orderId;
        this.sdkOrder = sdkOrder;
        this.userId = userId;
        Logger2.debug(TAG, "sdkOrder", sdkOrder);
    }

    /**
     * Optional; with no callback set, finishPay still dismisses the dialog.
     */
    public void setCallBack(PayCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogH5WxPay;
    }

    final void checkPayResult() {
        // No result reported by the page yet: ask the server
        if (payResult == null) {
            queryPayState();
        } else {
            finishPay(payResult);
        }
    }

    /**
     * The callback runs before dismiss, and a failure reported by the page gives the same message
     * as an unpaid server status.
     */
    final void finishPay(boolean isSuccess) {
        if (callback != null) {
            if (isSuccess) {
                callback.success(sdkOrder);
            } else {
                callback.failed("支付未完成");
            }
        }
        dismiss();
    }

    @Override
    protected void onShown() {
        loadingView = findViewById(IdRes.floatWebDotProgress);
        container = (ViewGroup) findViewById(IdRes.floatWebContainer);
        closeButton = findViewById(IdRes.dialogPayClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPayResult();
            }
        });

        initWebView();
        webView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // The load is posted with a 500 delay on the WebView's handler, so it runs after onShown
        // has returned.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final HttpRequest2 params = new HttpRequest2();
                params.setUrl(orderId);
                params.put("gu", userId);
                HttpClient2.load(webView, params);
            }
        }, 500);
    }

    private void initWebView() {
        webView = new PayWebView(activity);

        webView.addJavascriptInterface(new PayJsInterface(this), "JsInterface");
        webView.setLoadCallback(new InviteCallback() {
            @Override
            public void onSuccess(String message) {

            }

            // Any error keeps the loading view up, and only code 100 swaps it for the page.
            // onSuccess changes nothing, so the page stays hidden until a code 100 arrives.
            @Override
            public void onError(int errorCode, String errorMsg) {
                loadingView.setVisibility(View.VISIBLE);
                if (errorCode == 100) {
                    loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onToggle(boolean toggle) {

            }
        });

        PayWebViewClient client = new PayWebViewClient(this);
        webView.setPageLoadListener((PageLoadListener) client);
        webView.setWebViewListener(client);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, params);
    }

    /**
     * webView is still null if the dialog is dismissed before onShown has run, hence the check.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.debug(TAG, "dismiss");
        if (webView != null) {
            webView.release();
        }
    }

    /**
     * A loading overlay covers the query. Status 200 finishes as paid and 256 as unpaid. Any other
     * value is also reported as unpaid, but the order is then passed to
     * WeiXinH5Helper.scheduleStatusCheck.
     */
    private void queryPayState() {
        LoadingDialog2.show(activity);
        PaymentApi.queryTenpayStatus(sdkOrder,
                new ValueCallback2<Integer>() {
                    @Override
                    public void accept(Integer status) {
                        LoadingDialog2.dismiss();
                        Logger2.debug(TAG, "getWeixinH5PayState", status);
                        if (status == 200) {
                            finishPay(true);
                        } else if (status == 256) {
                            finishPay(false);
                        } else {
                            finishPay(false);
                            WeiXinH5Helper.scheduleStatusCheck(sdkOrder);
                        }
                    }
                });
    }

}
