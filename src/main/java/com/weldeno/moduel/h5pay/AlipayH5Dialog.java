/*
 * Runs an Alipay payment through a web link and shows a dialog while it is under way. Once shown,
 * the dialog opens payUrl in another app with an ACTION_VIEW intent, shows a loading view for one
 * second, then shows the paying layout. Each of its three clickable views runs queryPayState,
 * which asks PaymentApi for the order status and hands the answer to notifyResult. notifyResult
 * reports to the PayCallBack, if setCallback gave one, and then dismisses the dialog.
 */
package com.weldeno.moduel.h5pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldeno.api.PayCallBack;
import com.weldeno.async.BaseDialog;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.ValueCallback2;
import com.weldeno.moduel.payment.PaymentApi;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;

public class AlipayH5Dialog extends BaseDialog {
    private static final String TAG = "AlipayH5Dialog";
    private PayCallBack callback;
    View loadingView;
    private String orderId;
    View payingView;
    private Boolean pendingResult;
    private String payUrl;
    private String sdkOrderNo;
    private View checkButton;
    private View helpButton;
    private View closeButton;


    public AlipayH5Dialog(Activity activity, String payUrl, String sdkOrderNo, String orderId) {
        super(activity);
        this.payUrl = payUrl;
        this.orderId = orderId;
        this.sdkOrderNo = sdkOrderNo;
        Logger2.log("AlipayH5Dialog", "sdkOrder", orderId);
    }

    public void setCallback(PayCallBack payCallBack) {
        this.callback = payCallBack;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogH5AlipayPay;
    }

    /**
     * Success passes the order id to the callback, and failure passes a fixed "payment not
     * completed" message. The dialog is dismissed in both cases, and also when no callback is set.
     */
    final void notifyResult(boolean success) {
        if (this.callback != null) {
            if (success) {
                this.callback.success(this.orderId);
            } else {
                this.callback.failed("支付未完成");
            }
        }
        dismiss();
    }

    @Override
    protected void onShown() {
        this.loadingView = findViewById(IdRes.floatWebDotProgress);
        this.checkButton = findViewById(IdRes.dialogPayClose);

        this.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryPayState();
            }
        });
        // Unlike the two views above, these three are found by resource name at runtime through
        // IdRes.getIdResId.
        this.payingView = findViewById(IdRes.getIdResId("layout_pay"));
        this.closeButton = findViewById(IdRes.getIdResId("view3"));
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryPayState();
            }
        });
        this.helpButton = findViewById(IdRes.getIdResId("view5"));
        this.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPayState();
            }
        });
        // The loading view stays up while the other app is launched. The delayed task below swaps
        // it for the paying layout after 1000 ms, whether or not the launch worked.
        loadingView.setVisibility(View.VISIBLE);
        try {
            Intent on = new Intent(Intent.ACTION_VIEW);
            on.setData(Uri.parse(payUrl));
            activity.startActivity(on);
        } catch (Exception e) {
            ToastUtil2.show(this.activity, "打开异常");
        }
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                payingView.setVisibility(View.VISIBLE);
            }
        }, 1000L);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.log("AlipayH5Dialog", "dismiss");
    }

    /**
     * Shows a global loading dialog, queries the server status for orderId and hides the loading
     * dialog when the reply comes. Status 200 counts as success; 256 and any other code count as
     * failure, so every reply closes this dialog.
     */
    final void queryPayState() {
        LoadingDialog2.show(this.activity);
        PaymentApi.queryPayStatus(AlipayH5Dialog.this.orderId, new ValueCallback2<Integer>() {
            @Override
            public void accept(Integer num) {
                LoadingDialog2.dismiss();
                Logger2.log(AlipayH5Dialog.TAG, "getPayState", num);
                if (num == 200) {
                    AlipayH5Dialog.this.notifyResult(true);
                } else if (num == 256) {
                    AlipayH5Dialog.this.notifyResult(false);
                } else {
                    AlipayH5Dialog.this.notifyResult(false);
                }
            }
        });
    }
}
