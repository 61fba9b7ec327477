/*
 * Builds a two-tab coupon picker: a ViewPager of usable and unusable coupons, with two tab labels
 * that switch pages and change colour when the page changes. The constructor inflates the views,
 * but the lists are split and shown only when refresh runs. refresh sets the selected coupon and
 * the channel, splits the lists again, updates the tab counts and rebinds the pages. The adapters
 * read this class's package-visible fields directly, and row taps report only through the
 * listener; selected changes only in the constructor and in refresh.
 */
package com.weldeno.moduel.h5pay;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weldeno.moduel.payment.Coupon;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.res.ColorRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CouponPickerView implements View.OnClickListener {
    /**
     * Filled by splitCoupons, and null until refresh runs with a non-empty coupon list.
     */
    List<Coupon> usableCoupons;
    List<Coupon> unusableCoupons;
    CardSelectListener listener;
    Context context;
    private List<Coupon> coupons;
    private View rootView;
    /**
     * The row adapter compares coupon ids against this coupon to toggle the selection.
     */
    Coupon selected;
    Channel2 channel;
    private TextView usableTab;
    private TextView unusableTab;
    private ViewPager viewPager;
    private CouponPagerAdapter pagerAdapter;

    public CouponPickerView(Context context, List<Coupon> paymodeItemBeenList, Coupon paymodeCoupon, Channel2 iPayChannel) {
        this.context = context;
        this.selected = paymodeCoupon;
        this.channel = iPayChannel;
        this.coupons = paymodeItemBeenList;
        init();
    }

    public View getView() {
        return this.rootView;
    }

    private void init() {
        this.rootView = View.inflate(this.context, LayoutRes.layoutNewPayCoupon, null);
        this.viewPager = (ViewPager) this.rootView.findViewById(IdRes.layoutCouponPager);
        this.usableTab = (TextView) this.rootView.findViewById(IdRes.layoutCouponTvAvailable);
        this.unusableTab = (TextView) this.rootView.findViewById(IdRes.layoutCouponTvUnavailable);
        this.usableTab.setOnClickListener(this);
        this.unusableTab.setOnClickListener(this);
        // onPageSelected keeps the tab colours in step with swipes as well as tab taps.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateTabColors(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        this.pagerAdapter = new CouponPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    public void setPage(int i) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(i);
        }
    }

    /**
     * The tab labels show the counts: 3 usable and 2 unusable coupons give "可使用 (3)" and "不可使用
     * (2)". The pager then goes to the usable page and the kept pages are rebound.
     */
    public void refresh(Coupon coupon, Channel2 iPayChannel) {
        this.selected = coupon;
        this.channel = iPayChannel;
        splitCoupons();
        this.usableTab.setText("可使用 (" + (this.usableCoupons == null ? 0 : this.usableCoupons.size()) + ")");
        this.unusableTab.setText("不可使用 (" + (this.unusableCoupons == null ? 0 : this.unusableCoupons.size()) + ")");
        this.viewPager.setCurrentItem(0);
        this.pagerAdapter.refreshViews();
    }

    /**
     * Each coupon is copied for the current channel with copyWithPayMethod, the copies are sorted
     * by Coupon's natural ordering, and then split by isUsable for the channel type. Only the
     * copies are sorted, so the source list keeps its order. A null or empty source list leaves
     * the previous lists unchanged, so on a first call they stay null.
     */
    private void splitCoupons() {
        if (this.coupons != null && this.coupons.size() > 0) {
            List<Coupon> paymodeItemBeenList = new ArrayList();
            for (Coupon paymodeItemBean : this.coupons) {
                paymodeItemBeenList.add(Coupon.copyWithPayMethod(paymodeItemBean, this.channel));
            }
            Collections.sort(paymodeItemBeenList);
            this.usableCoupons = new ArrayList();
            this.unusableCoupons = new ArrayList();
            for (Coupon paymodeItemBean2 : paymodeItemBeenList) {
                if (paymodeItemBean2.isUsable(this.channel.getType())) {
                    this.usableCoupons.add(paymodeItemBean2);
                } else {
                    this.unusableCoupons.add(paymodeItemBean2);
                }
            }
        }
    }

    /**
     * On page 0 the usable tab gets the normal colour and the other tab the hint colour; any other
     * index does the reverse.
     */
    final void updateTabColors(int i) {
        int color = this.context.getResources().getColor(ColorRes.dialogTextNormal);
        int color2 = this.context.getResources().getColor(ColorRes.newDialogHintColor);
        if (i == 0) {
            this.usableTab.setTextColor(color);
            this.unusableTab.setTextColor(color2);
            return;
        }
        this.usableTab.setTextColor(color2);
        this.unusableTab.setTextColor(color);
    }

    /**
     * A tab tap only moves the pager; the colours change through the page listener.
     */
    @Override
    public void onClick(View view) {
        if (view == this.usableTab) {
            this.viewPager.setCurrentItem(0);
        } else if (view == this.unusableTab) {
            this.viewPager.setCurrentItem(1);
        }
    }

    public void setListener(CardSelectListener cardSelectListener) {
        this.listener = cardSelectListener;
    }
}
