/*
 * Holds the cashier's state: the game order, the available pay channels with the selected one, and
 * the coupon list with the selected coupon. Channels are loaded in the constructor, and coupons
 * are fetched from the server for the order amount in cents. Each coupon load or coupon selection
 * ends in refreshPriceView, which pushes the coupon name, discount hint and channel amount text to
 * the CashierDialog. startPay hands the current state to a new PayController.
 */
package com.weldeno.moduel.payment;

import android.app.Activity;

import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.moduel.m.channel.ChannelUtil;
import com.weldeno.moduel.m.channel.PayTimer;
import com.weldeno.moduel.h5pay.CashierDialog;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.bury.BuryManager;

import java.math.BigDecimal;
import java.util.List;

public class PayViewModel {
    CashierDialog payView;

    Activity activity;
    private GameOrder payOrder;

    private Channel2 selectedPayMethod;
    private List<Channel2> payMethods;

    List<Coupon> coupons;
    Coupon selectedCoupon;
    /**
     * Set when the last coupon fetch failed; onPayClicked then retries the fetch before opening
     * the coupon selector.
     */
    boolean couponsLoadFailed;

    public PayViewModel(CashierDialog payView, GameOrder payOrder) {
        this.payView = payView;
        this.activity = payView.getActivity();
        this.payOrder = payOrder;
        loadPayMethods();
    }

    /**
     * Gives every channel the order, then lets ChannelUtil pick the selected channel from the
     * list; PayTimer is reset before and loaded after this setup.
     */
    private void loadPayMethods() {
        PayTimer.getInstance().reset();
        payMethods = ChannelUtil.getAvailableChannels(getActivity());
        for (Channel2 method : payMethods) {
            method.setPayInfo(payOrder);
        }
        PayTimer.getInstance().load();
        selectedPayMethod = ChannelUtil.resolveChannel(getActivity(), payMethods);
    }

    /**
     * Passes no follow-up action, so only the coupon state and price view are updated.
     */
    public void refreshCoupons() {
        fetchCoupons(null);
    }

    public GameOrder getPayOrder() {
        return payOrder;
    }

    public int getSelectedPayMethodType() {
        return selectedPayMethod.getType();
    }

    public Channel2 getSelectedPayMethod() {
        return selectedPayMethod;
    }

    public List<Channel2> getPayMethods() {
        return payMethods;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public Coupon getSelectedCoupon() {
        return selectedCoupon;
    }

    public void showPayPanel() {
        payView.showPaymentSelector();
    }

    public Activity getActivity() {
        return payView.getActivity();
    }

    public void onPayClicked() {
        if (couponsLoadFailed) {
            fetchCoupons(new Runnable() {
                @Override
                public void run() {
                    payView.showCouponSelector();
                }
            });
        } else {
            payView.showCouponSelector();
        }
    }

    /**
     * 选中第一张可用的优惠券
     */
    public void selectBestCoupon() {
        // Replaces any earlier selection, including the first coupon set by fetchCoupons, with the
        // first coupon usable for the current channel, or null.
        selectedCoupon = findUsableCoupon();
        refreshPriceView(selectedCoupon != null);
    }


    /**
     * Logs the click, then a new controller runs the auth check before paying.
     */
    public void startPay() {
        BuryManager.callPayClick();
        new PayController(this).verifyThenPay();
    }

    public void dismissPayView() {
        // Errors from dismiss are logged and swallowed, so callers always go on to finish the
        // activity.
        if (payView.isShowing()) {
            try {
                payView.dismiss();
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }
    }

    /**
     * 获取优惠券
     */
    private void fetchCoupons(final Runnable delayToDo) {
        LoadingDialog2.show(activity);
        // The cast truncates any fraction of a cent; 12.5 becomes 1250.
        int payMoneyInCents = (int) (payOrder.money * 100);
        PaymentApi.getCouponList(payMoneyInCents, new HttpCallback<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> cons) {
                LoadingDialog2.dismiss();
                couponsLoadFailed = false;
                // A null or empty list leaves coupons and selectedCoupon unchanged; either way
                // selectBestCoupon then picks the selection. The follow-up action runs only on
                // success.
                if (cons != null && cons.size() > 0) {
                    coupons = cons;
                    selectedCoupon = cons.get(0);
                }
                selectBestCoupon();
                if (delayToDo != null) delayToDo.run();
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog2.dismiss();
                // Marks the failure so the next pay click fetches again; delayToDo is not run.
                couponsLoadFailed = true;
                ToastUtil2.show(activity, "获取优惠券信息失败:" + message);
                selectBestCoupon();
            }
        });
    }

    /**
     * Keeps the chosen coupon, even an unusable one or null; the flag only says whether any coupon
     * is usable for the current channel.
     */
    public void setSelectedCoupon(Coupon selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
        boolean hasCouponList = findUsableCoupon() != null;
        refreshPriceView(hasCouponList);
    }

    /**
     * With a coupon, it shows the coupon's name and the discount in yuan, for example 500 cents as
     * "-¥5.0". Without one, the hint is "选择" when a usable coupon exists, "暂无可用" when coupons
     * exist but none is usable, and "无" when the list is empty or not loaded. The channel receives
     * the coupon, or null, before its amount text is read.
     */
    private void refreshPriceView(boolean hasCouponList) {
        String discountName;
        String hintText;
        if (selectedCoupon != null) {
            discountName = selectedCoupon.couponName;
            hintText = "-¥" + new BigDecimal(selectedCoupon.discountCents).multiply(new BigDecimal(Double.toString(0.01))).doubleValue();
        } else {
            discountName = "优惠劵";
            if (coupons != null && coupons.size() > 0 && hasCouponList) {
                hintText = "选择";
            } else if (coupons != null && coupons.size() != 0) {
                hintText = "暂无可用";
            } else {
                hintText = "无";
            }
        }
        Channel2 payMethod = getSelectedPayMethod();
        payMethod.setDiscount(selectedCoupon);
        String payTypeText = payMethod.getAmountText();
        payView.setCouponInfo(discountName, hintText, payTypeText);
    }

    /**
     * Only stores the channel; the coupon choice and price view are not refreshed here.
     */
    public void setSelectedPayMethod(Channel2 payMethod) {
        this.selectedPayMethod = payMethod;
    }

    /**
     * 顺序遍历优惠券，返回第一个可用的优惠券，没有则返回null
     */
    private Coupon findUsableCoupon() {
        if (coupons != null && coupons.size() > 0) {
            for (Coupon coupon : coupons) {
                // Usability depends on the currently selected channel, so switching channels can
                // change the result.
                if (coupon.isUsable(selectedPayMethod.getType())) {
                    return coupon;
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
