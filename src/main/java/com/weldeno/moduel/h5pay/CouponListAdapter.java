/*
 * Supplies the list rows for one page of the coupon picker. Each row shows a coupon, and a tap
 * selects it, clears the selection or warns that it can't be used. The adapter reads the picker's
 * shared fields (context, channel, selected coupon and listener) directly, so a selection change
 * goes out through the picker's listener and is not stored here. showCheck picks between two row
 * layouts, one for the usable page and one for the unusable page.
 */
package com.weldeno.moduel.h5pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldeno.moduel.payment.Coupon;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtil2;

import java.util.List;

class CouponListAdapter extends BaseAdapter {
    final CouponPickerView picker;
    private List<Coupon> coupons;
    private boolean showCheck;

    public CouponListAdapter(CouponPickerView couponPickerView, List<Coupon> paymodeItemBeenList, boolean showCheck) {
        this.picker = couponPickerView;
        this.coupons = paymodeItemBeenList;
        this.showCheck = showCheck;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return this.coupons == null ? 0 : this.coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return getCouponAt(i);
    }

    public Coupon getCouponAt(int i) {
        // There is no bounds or null check; positions must be below getCount.
        return this.coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CardItemHolder cardItemHolder;
        View view2;
        if (view == null) {
            cardItemHolder = new CardItemHolder(this, this.showCheck);
            if (this.showCheck) {
                view2 = LayoutInflater.from(this.picker.context).inflate(LayoutRes.layoutNewPayCouponItem, null);
            } else {
                view2 = LayoutInflater.from(this.picker.context).inflate(LayoutRes.layoutNewPayCouponItem2, null);
            }
            cardItemHolder.findViews(view2);
        } else {
            cardItemHolder = (CardItemHolder) view.getTag();
            view2 = view;
        }
        final Coupon paymodeItemBean = this.coupons.get(i);
        cardItemHolder.bind(paymodeItemBean);
        // Usability is worked out for the picker's channel type when the row is bound. A channel
        // change therefore needs a refresh before the rows show the new state.
        final boolean isUsable = paymodeItemBean.isUsable(this.picker.channel.getType());
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unusable coupons never reach the listener; they only show a "coupon does not
                // meet the conditions" toast. Example: with coupon A selected, tapping A sends
                // onSelect(null) and tapping B sends onSelect(B). The match is by couponId, so a
                // copy with the same id still counts as the selected coupon.
                if (isUsable) {
                    // tapping the already selected coupon clears the selection
                    if (CouponListAdapter.this.picker.selected == null || !paymodeItemBean.couponId.equals(CouponListAdapter.this.picker.selected.couponId)) {
                        if (CouponListAdapter.this.picker.listener != null) {
                            CouponListAdapter.this.picker.listener.onSelect(paymodeItemBean);
                        }
                    } else if (CouponListAdapter.this.picker.listener != null) {
                        CouponListAdapter.this.picker.listener.onSelect(null);
                    }
                } else {
                    ToastUtil2.show(CouponListAdapter.this.picker.context, "该券不符合使用条件");
                }
            }
        });
        return view2;
    }
}
