/*
 * Supplies the picker's two pages: index 0 holds the usable coupons and index 1 the unusable ones.
 * Each page view is inflated once, kept in a field and added again by instantiateItem.
 * refreshViews rebinds the kept pages in place when the picker's lists change, and createPageView
 * does both the building and the rebinding.
 */
package com.weldeno.moduel.h5pay;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldeno.moduel.payment.Coupon;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.List;

class CouponPagerAdapter extends PagerAdapter {
    final CouponPickerView picker;
    private View unusablePage;
    private View usablePage;

    CouponPagerAdapter(CouponPickerView couponPickerView) {
        this.picker = couponPickerView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * A page not yet created is skipped; it reads the current lists when it is first instantiated.
     */
    public void refreshViews() {
        if (this.usablePage != null) {
            createPageView(this.usablePage, this.picker.usableCoupons, true);
        }
        if (this.unusablePage != null) {
            createPageView(this.unusablePage, this.picker.unusableCoupons, false);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Any position other than 0 is treated as the unusable page.
        if (i == 0) {
            if (this.usablePage == null) {
                this.usablePage = createPageView(this.usablePage, this.picker.usableCoupons, true);
            }
            viewGroup.addView(this.usablePage);
            return this.usablePage;
        }
        if (this.unusablePage == null) {
            this.unusablePage = createPageView(this.unusablePage, this.picker.unusableCoupons, false);
        }
        viewGroup.addView(this.unusablePage);
        return this.unusablePage;
    }

    /**
     * An existing view is rebound, and null inflates a new page. A null or empty list clears the
     * adapter and shows the empty view. Otherwise each call sets a new CouponListAdapter, so the
     * old rows are dropped.
     */
    private View createPageView(View view, List<Coupon> paymodeItemBeenList, boolean usable) {
        if (view == null) {
            view = View.inflate(this.picker.context, LayoutRes.layoutNewPayCouponPage, null);
        }
        ListView listView = (ListView) view.findViewById(IdRes.layoutPayCouponItemList);
        View emptyView = view.findViewById(IdRes.layoutPayCouponItemEmpty);
        if (paymodeItemBeenList == null || paymodeItemBeenList.size() == 0) {
            listView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setAdapter(new CouponListAdapter(this.picker, paymodeItemBeenList, usable));
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        // The page is only removed from the container and keeps its field, so a later
        // instantiateItem can add the same view again.
        viewGroup.removeView((View) o);
    }
}
