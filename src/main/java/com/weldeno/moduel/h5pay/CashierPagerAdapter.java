/*
 * Supplies the cashier dialog's two pager pages and builds the panels behind them on demand,
 * storing each panel in a field of the dialog so it outlives page re-creation. Page 0 is always
 * the summary panel. Page 1 is a single FrameLayout whose child setPageType replaces with either
 * the coupon picker or the channel list. The FrameLayout's tag records which type it holds, so
 * asking for the same type again only refreshes the existing panel. Choices made in either panel
 * are forwarded to the dialog, which updates the view model and switches back to page 0.
 */
package com.weldeno.moduel.h5pay;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldeno.moduel.payment.Coupon;
import com.weldeno.moduel.m.channel.Channel2;

class CashierPagerAdapter extends PagerAdapter {

    public static final int TYPE_COUPON = 1;
    public static final int TYPE_CHANNEL = 2;

    /**
     * Created in instantiateItem for position 1. setPageType reads it, so page 1 must be
     * instantiated before any selector is shown.
     */
    private FrameLayout container;
    final CashierDialog dialog;

    CashierPagerAdapter(CashierDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so an identity check is enough.
        return view == object;
    }

    private void showCouponPage() {
        if (dialog.discountPanel == null) {
            // Built once with the view model's coupon list. Later visits only call refresh, so the
            // list itself is not reloaded here.
            dialog.discountPanel = new CouponPickerView(dialog.activity, dialog.paymentPresenter.getCoupons(), dialog.paymentPresenter.getSelectedCoupon(), dialog.getSelectedMethod());
            dialog.discountPanel.setListener(new CardSelectListener() {
                @Override
                public void onSelect(Coupon info) {
                    dialog.onCouponSelected(info);
                }
            });
        }
        dialog.discountPanel.refresh(dialog.paymentPresenter.getSelectedCoupon(), dialog.getSelectedMethod());
        // The caller clears the container first, so the picker's view becomes its only child.
        container.addView(dialog.discountPanel.getView());
    }

    private void showChannelPage() {
        if (dialog.channelPanel == null) {
            dialog.channelPanel = new PayTypeListPanel(dialog.activity, dialog.paymentPresenter.getPayMethods());
            dialog.channelPanel.setListener(new PayTypeClickListener() {
                @Override
                public void onPayTypeClick(Channel2 typeInfo) {
                    dialog.onMethodSelected(typeInfo);
                }
            });
        }
        dialog.channelPanel.setSelectedIndex(dialog.getSelectedIndex());
        container.addView(dialog.channelPanel.getView());
    }

    // the second page is shared; its content is swapped only when the type changes
    public void setPageType(int type) {
        // The tag is the Integer set below. A missing tag gives -1, which matches neither type and
        // forces the first build.
        int current = container.getTag() != null ? (int) container.getTag() : -1;
        // Example of showing coupons twice: the first call finds -1, builds the picker and sets
        // the tag to 1. The second call finds 1 and only refreshes the existing picker with the
        // current coupon and channel.
        if (type != current) {
            container.removeAllViews();
            if (type == TYPE_COUPON) {
                showCouponPage();
            } else {
                showChannelPage();
            }
            container.setTag(type);
        } else if (type == TYPE_CHANNEL) {
            dialog.channelPanel.setSelectedIndex(dialog.getSelectedIndex());
        } else {
            dialog.discountPanel.refresh(dialog.paymentPresenter.getSelectedCoupon(), dialog.getSelectedMethod());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void initCouponPanel() {
        dialog.couponPanel = new PayTypeView(dialog.activity, dialog.payConfig);
        // The summary starts from whichever channel the view model already has selected.
        dialog.couponPanel.selectPayType(dialog.getSelectedMethod());
        dialog.couponPanel.setViewListener(new PayTypeViewListener() {
            @Override
            public void onCloseClick() {
                // onCloseClick maps to showPayPanel, onMoreClick to onPayClicked, and
                // onSubmitClick to startPay.
                dialog.paymentPresenter.showPayPanel();
            }

            @Override
            public void onMoreClick() {
                dialog.paymentPresenter.onPayClicked();
            }

            @Override
            public void onSubmitClick() {
                dialog.paymentPresenter.startPay();
            }
        });
        dialog.couponPanel.setPayTypes(dialog.paymentPresenter.getPayMethods());
        dialog.couponPanel.setSelectListener(new PayTypeSelectListener() {

            @Override
            public void onPayTypeSelected(Channel2 typeInfo) {
                // Picking a channel on the summary keeps the same order as onMethodSelected: the
                // channel is stored first, then the best coupon is chosen. Unlike
                // onMethodSelected, it does not switch tabs.
                dialog.paymentPresenter.setSelectedPayMethod(typeInfo);
                dialog.couponPanel.selectPayType(typeInfo);
                dialog.paymentPresenter.selectBestCoupon();
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0) {
            if (dialog.couponPanel == null) {
                initCouponPanel();
            }
            // The summary panel is created once, and its root view is reused whenever the pager
            // re-instantiates page 0.
            view = dialog.couponPanel.getRootView();
        } else {
            if (this.container == null) {
                // One FrameLayout is kept for page 1 across destroy and re-instantiate, so its tag
                // and child survive.
                this.container = new FrameLayout(dialog.activity);
            }
            view = this.container;
        }
        // The pager later passes this same object to destroyItem, which removes it again.
        container.addView(view);
        return view;
    }
}
