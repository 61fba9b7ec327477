/*
 * Runs one payment attempt from the cashier. verifyThenPay passes an auth check, processPay
 * decides whether the user must confirm, and submitPayment creates the order on the server.
 * handlePayResult then either finishes at once or hands the order to the selected channel. The
 * coupon and pay method are captured from the view model at construction, while password,
 * orderResult and sessionToken are filled in as callbacks arrive. Success and failure both close
 * the cashier view and finish the host activity.
 */
package com.weldeno.moduel.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.core.DataRefresher;
import com.weldeno.core.HioAnalytics;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.moduel.auth.AuthDialogManager;
import com.weldeno.moduel.bindphone.PhoneBoundMgr;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.moduel.floatball.FloatBallManager;
import com.weldeno.moduel.m.channel.BaseChannel;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.moduel.h5pay.PasswordDialog;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;

import java.math.BigDecimal;

public class PayController {

    PayViewModel model;
    Channel2 selectedPayMethod;

    /**
     * Captured once in the constructor, so later selections in the view model do not reach an
     * existing controller.
     */
    Coupon selectedCoupon;
    /**
     * Set by PasswordListener; a non-empty value makes processPay skip every confirmation dialog
     * and submit directly.
     */
    String password;
    /**
     * Assigned by PaySubmitCallback.onSuccess before handlePayResult runs; handlePayResult and
     * onPaySuccess read it.
     */
    SdkOrder orderResult;
    Activity activity;
    String sessionToken;

    public PayController(PayViewModel model) {
        this.model = model;
        this.activity = model.getActivity();
        this.selectedCoupon = model.getSelectedCoupon();
        this.selectedPayMethod = model.getSelectedPayMethod();
    }

    public void verifyThenPay() {
        new AuthDialogManager(activity).verifyAuth(new Runnable() {
            @Override
            public void run() {
                processPay();
            }
        });
    }

    /**
     * Shows nothing; it stores the view model's selected pay type in SdkPrefs just before the
     * order request is sent.
     */
    private void showPayLoading() {
        int payType = model.getSelectedPayMethodType();
        SdkPrefs.setPt(activity, payType);
    }

    /**
     * Returns silently if the channel reports itself unavailable. Without a password, BaseChannel
     * subclasses always get the channel's confirm message. Otherwise, a coupon that covers the
     * whole amount asks for confirmation: money 5.0 with discountCents 500 gives calcDiscount 0.0,
     * which is <= 0. All other cases submit at once.
     */
    final void processPay() {
        if (!selectedPayMethod.checkAvailable(activity)) {
            return;
        }

        if (hasPassword() == false) {
            if (selectedPayMethod instanceof BaseChannel) {
                // 弹对话框提示
                showConfirmDialog(selectedPayMethod.getConfirmMessage());
            } else if (selectedCoupon != null && calcDiscount(selectedCoupon, model.getPayOrder().money) <= 0) {
                // 提示用户是否需要抵扣
                String message = selectedPayMethod.getConfirmMessage();
                try {
                    // maxDeduct is a yuan string. If it exceeds the order amount, for example "10"
                    // against 5.0, the message becomes the below-maximum warning. A parse failure,
                    // including null, is logged and the channel's message is kept.
                    float maxDeduct = Float.parseFloat(selectedCoupon.maxDeduct);
                    if (maxDeduct > model.getPayOrder().money) {
                        message = "抵扣金额低于优惠券最大可抵扣金额,是否继续支付?";
                    }
                } catch (Exception e) {
                    Logger2.logError(e);
                }
                showConfirmDialog(message);
            } else {
                submitPayment();
            }
        } else {
            submitPayment();
        }
    }

    /**
     * Cancel only closes the dialog; confirm closes it and submits, so the order is created only
     * after the user approves.
     */
    private void showConfirmDialog(String msg) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show();
        confirmDialog.setMessage(msg);
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                submitPayment();
            }
        });
    }

    /**
     * Reports the failure to the lifecycle listeners under the "Pay" tag, then closes the cashier
     * and finishes the activity, ending this attempt.
     */
    final void onPayFailed(String msg) {
        ToastUtil2.show(activity, msg);
        SdkLifeCycle.getInstance().onPayFailed("Pay", msg);
        dismissPayView();
        finishActivity();
    }

    /**
     * PaySubmitCallback shows its loading dialog in its constructor, which runs before the request
     * is sent; password stays null unless PasswordListener set one.
     */
    final void submitPayment() {
        showPayLoading();
        PaymentApi.createPayOrder(selectedPayMethod.getType(),
                model.getPayOrder(),
                getCouponId(),
                getCouponAmount(),
                password,
                new PaySubmitCallback(this));
    }

    private String getCouponId() {
        return selectedCoupon != null ? selectedCoupon.couponId : null;
    }

    /**
     * Discount in cents, or 0 without a coupon; sent together with getCouponId.
     */
    private int getCouponAmount() {
        return selectedCoupon != null ? selectedCoupon.discountCents : 0;
    }

    private boolean hasPassword() {
        return !TextUtils.isEmpty(password);
    }

    /**
     * "Forgot password" opens customer service; "re-enter" reopens the password input, and
     * completing that input calls processPay again.
     */
    final void showWrongPasswordDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show();
        confirmDialog.setMessage("支付密码不正确");
        confirmDialog.setNegativeButton("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                WebDialogMgr.getInstance().showCustomerService(activity);
            }
        });

        confirmDialog.setPositiveButton("重新输入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                showPasswordInput();
            }
        });
    }

    final void showPasswordInput() {
        PasswordDialog.show3(activity, new PasswordListener(this));
    }

    private boolean shouldAskPassword() {
        boolean shouldAsk = false;
        if (!orderResult.hasSetPayPwd) {
            if (selectedPayMethod.isBalanceItem()) {
                shouldAsk = true;
            } else if (selectedCoupon != null) {
                shouldAsk = true;// 所有的优惠券都要输入密码
            }
        }
        return shouldAsk;
    }

    /**
     * Records the order and keeps its session token for initPayCache. Card-mode orders (payMode
     * "1" or "2") count as paid immediately; all others go through the channel's own pay step.
     */
    final void handlePayResult() {
        DataRefresher.recordOrder(selectedPayMethod.getType(), orderResult.sdkOrderNo, model.getPayOrder().gameMoneyName, orderResult.tradeNo);
        sessionToken = orderResult.sessionToken;
        if (orderResult.isCardMode()) {
            onPaySuccess();
        } else {
            doPay();
        }
    }

    /**
     * Closes the cashier before the channel takes over; the channel reports back through
     * PayResultListener.
     */
    private void doPay() {
        dismissPayView();
        if (selectedPayMethod.isBalanceItem()) {
        }

        // The cast drops the fractional part, so an amount of 6.99 is passed as 6.
        WeiXinH5Helper.setPayType((int)model.getPayOrder().money);

        selectedPayMethod.pay(activity, orderResult, new PayResultListener(this));
    }

    /**
     * Reports the amount (whole yuan only, through the int cast) and the order number to analytics
     * and lifecycle listeners. deviceCode is null when no device info is stored. It then closes
     * the cashier, finishes the activity and hands the saved session token to initPayCache.
     */
    final void onPaySuccess() {
        ToastUtil2.show(activity, "支付成功");
        DataRefresher.recordAmount((int) model.getPayOrder().money);
        String moneyStr = String.valueOf(model.getPayOrder().money);
        String deviceCode = SessionStore.getInstance().getDeviceInfo() != null ? SessionStore.getInstance().getDeviceInfo().gameId : null;
        HioAnalytics.reportPay(SessionStore.getInstance().getUserId(), moneyStr, orderResult.sdkOrderNo, deviceCode);
        SdkLifeCycle.getInstance().onPaySuccess(activity, "Pay", orderResult.sdkOrderNo);
        dismissPayView();
        finishActivity();
        initPayCache(sessionToken);
    }

    private void dismissPayView() {
        model.dismissPayView();
    }

    /**
     * Skips finish when the activity is already finishing, so both the success and failure paths
     * can call it.
     */
    private void finishActivity() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Always hands the token to FloatBallManager. When the float ball is disabled and
     * PhoneBoundMgr decides not to show the bind-phone prompt, an event is reported instead.
     */
    public static void initPayCache(String token) {
        FloatBallManager.setPayCache(token);
        if (!FloatBallManager.getInstance().isEnabled()) {
            boolean show = PhoneBoundMgr.checkShowBoundByPay();
            if (!show) { // 查看是否显示绑定手机
                EventReporter.reportEvent(false, false, 3, null);
            }
        }
    }

    /**
     * 计算应付-优惠券抵扣=实付
     *
     * @param money  应付金额，单位元
     * @return 单位是元
     */
    public static double calcDiscount(Coupon coupon, float money) {
        // Converts yuan to cents through the float's decimal string, so 19.9f becomes exactly
        // 1990; intValue truncates any digits below a cent.
        int amountCents = new BigDecimal(String.valueOf(money)).multiply(new BigDecimal(100)).intValue();
        // Subtracts the coupon cents and scales back to yuan: money 19.9 with discountCents 500
        // gives 1490 × 0.01 = 14.9. The result is zero or negative when the discount covers the
        // amount.
        return new BigDecimal(amountCents - coupon.discountCents).multiply(new BigDecimal(Double.toString(0.01))).doubleValue();
    }
}
