/*
 * Hosts the payment dialog as a two-page pager. Page 0 is the order summary, and page 1 switches
 * between a coupon picker and a pay-channel picker. The dialog owns the PayViewModel and the panel
 * fields, which CashierPagerAdapter fills lazily, so couponPanel, channelPanel and discountPanel
 * stay null until their page is first built. Header clicks and picker choices go to the view model
 * and then to switchTab, which changes the page together with the back and close buttons. Coupons
 * are requested on the first window-focus gain rather than at construction.
 */
package com.weldeno.moduel.h5pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.core.ValueCallback2;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.game.GameApi;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.game.PayType;
import com.weldeno.moduel.payment.Coupon;
import com.weldeno.moduel.payment.GameOrder;
import com.weldeno.moduel.payment.PayViewModel;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.NoScrollViewPager;
import com.weldeno.util.ViewUtil;

import java.util.List;

public class CashierDialog extends BaseDialog implements View.OnClickListener {

    private View mainButtonsView;
    private View payView;
    private View backView;
    private TextView titleView;

    private NoScrollViewPager pager;
    private CashierPagerAdapter pagerAdapter;

    GameOrder payConfig;
    PayViewModel paymentPresenter;

    PayTypeView couponPanel;
    PayTypeListPanel channelPanel;
    CouponPickerView discountPanel;
    /**
     * Guards onWindowFocusChanged so the coupon and order requests run only on the first focus
     * gain, not on every refocus.
     */
    private boolean shown;

    public CashierDialog(Activity activity, GameOrder payConfig) {
        super(activity);
        this.payConfig = payConfig;
        // Width is 480 when a session is logged in and 320 otherwise. The pager height in onShown
        // follows the same flag.
        setWidth(SessionState.getInstance().isLoggedIn() ? 480 : 320);
        paymentPresenter = new PayViewModel(this, payConfig);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogPay;
    }

    @Override
    public void onShown() {
        titleView = (TextView) findViewById(IdRes.dialogPayTitle);
        backView = findViewById(IdRes.dialogPayBack);
        pager = (NoScrollViewPager) findViewById(IdRes.dialogPayParentPager);
        payView = findViewById(IdRes.dialogPayQuest);
        mainButtonsView = findViewById(IdRes.dialogPayClose);

        payView.setOnClickListener(this);
        mainButtonsView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Paging is driven only through switchTab. With swiping off, the user cannot reach page 1
        // before a page type has been set.
        pager.setScrollEnabled(false);
        // pagerAdapter is assigned here, so showCouponSelector and showPaymentSelector must not
        // run before onShown.
        pager.setAdapter(pagerAdapter = new CashierPagerAdapter(this));
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        if (SessionState.getInstance().isLoggedIn()) {
            // 250 dp or 400 dp is converted to pixels for the current display density.
            layoutParams.height = ViewUtil.dpToPx(activity, 250);
        } else {
            layoutParams.height = ViewUtil.dpToPx(activity, 400);
        }
        pager.setLayoutParams(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!shown) {
            shown = true;

            paymentPresenter.refreshCoupons();
            GameInfo deviceInfo = SessionStore.getInstance().getDeviceInfo();
            // This runs only when device info exists and reports pay as disabled. The money is
            // converted to an integer count of hundredths, so 6.5 becomes 650.
            if (deviceInfo != null && !deviceInfo.isPayEnabled()) {
                GameApi.consultOrder((int) (payConfig.money * 100f), new ValueCallback2<List<PayType>>() {
                    @Override
                    public void accept(List<PayType> value) {
                        // The reply can arrive before page 0 is built. In that case couponPanel is
                        // still null and the list is not applied.
                        if (couponPanel != null) {
                            couponPanel.setCoupons(value);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == payView) {
            WebDialogMgr.getInstance().showSdkHelp(getActivity());
        } else if (v == mainButtonsView) {
            // Close counts as a cancelled payment: the dialog is dismissed, the lifecycle is told
            // the pay failed, and the host activity is finished.
            dismiss();
            SdkLifeCycle.getInstance().onPayFailed("Pay", "支付取消");
            activity.finish();
        } else if (backView == v) {
            // Back returns to the summary and also resets the coupon picker to its first page, if
            // that picker has been built.
            switchTab(0);
            if (discountPanel != null) {
                discountPanel.setPage(0);
            }
        }
    }

    public void setCouponInfo(String disAmt, String unusableAmt, String payAmt) {
        // Page 0 must have been instantiated first, since the pager adapter is what creates
        // couponPanel.
        couponPanel.updateSummary(disAmt, unusableAmt, payAmt);
    }

    public void showCouponSelector() {
        titleView.setText("选择优惠券");
        // setPageType rebuilds page 1 only when the type differs from the one shown last; after
        // that the pager moves to it.
        pagerAdapter.setPageType(CashierPagerAdapter.TYPE_COUPON);
        switchTab(1);
    }

    public void showPaymentSelector() {
        titleView.setText("选择支付方式");
        pagerAdapter.setPageType(CashierPagerAdapter.TYPE_CHANNEL);
        switchTab(1);
    }

    // page 0 is the order overview, page 1 the coupon or channel picker
    private void switchTab(int tab) {
        if (tab == 1) {
            pager.setCurrentItem(1);
            backView.setVisibility(View.VISIBLE);
            mainButtonsView.setVisibility(View.GONE);
        } else {
            // Returning to page 0 restores the fixed title and scrolls the summary back to its
            // top.
            titleView.setText("示例充值中心");
            pager.setCurrentItem(0);
            backView.setVisibility(View.GONE);
            mainButtonsView.setVisibility(View.VISIBLE);
            if (couponPanel != null) {
                couponPanel.scrollToTop();
            }
        }
    }

    final int getSelectedIndex() {
        return paymentPresenter.getSelectedPayMethodType();
    }

    final Channel2 getSelectedMethod() {
        return paymentPresenter.getSelectedPayMethod();
    }

    void onMethodSelected(Channel2 typeInfo) {
        paymentPresenter.setSelectedPayMethod(typeInfo);
        switchTab(0);

        // The channel is stored in the view model before selectBestCoupon runs, so the best coupon
        // is chosen against the new channel.
        couponPanel.selectPayType(typeInfo);
        paymentPresenter.selectBestCoupon();
    }

    void onCouponSelected(Coupon info) {
        switchTab(0);
        paymentPresenter.setSelectedCoupon(info);
    }
}
