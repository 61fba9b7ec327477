/*
 * Binds one coupon row of a list: findViews looks up the row's views once and stores the holder as
 * the row's tag, then bind fills those views from a Coupon. The holder reads the owning adapter's
 * picker for the current pay channel and the selected coupon, so a row's check mark reflects that
 * shared state at the moment bind runs. The showCheck flag is fixed at construction and decides
 * whether the row has a check image or an unavailable-reason text; only that one of the two views
 * is looked up and written.
 */
package com.weldeno.moduel.h5pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.moduel.payment.Coupon;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;

class CardItemHolder {
    /**
     * Gives bind access to adapter.picker, which supplies the active channel and the currently
     * selected coupon.
     */
    final CouponListAdapter adapter;

    TextView titleView;
    TextView unitView;
    TextView subtitleView;
    TextView amountView;
    TextView noteView;
    TextView tagView;
    ImageView checkView;
    TextView unavailableView;
    /**
     * Set once in the constructor. findViews and bind must see the same value, since each touches
     * only checkView or only unavailableView and the other stays null.
     */
    boolean showCheck;

    public CardItemHolder(CouponListAdapter adapter, boolean showCheck) {
        this.adapter = adapter;
        this.showCheck = showCheck;
    }

    public void findViews(View rootView) {
        titleView = (TextView) rootView.findViewById(IdRes.dialogCouponListItemAmt);
        unitView = (TextView) rootView.findViewById(IdRes.dialogCouponListItemAmtDes);
        subtitleView = (TextView) rootView.findViewById(IdRes.dialogCouponListItemCondition);
        amountView = (TextView) rootView.findViewById(IdRes.dialogCouponListItemName);
        noteView = (TextView) rootView.findViewById(IdRes.dialogCouponListItemDes);
        tagView = (TextView) rootView.findViewById(IdRes.dialogCouponListItemTime);
        if (showCheck) {
            checkView = (ImageView) rootView.findViewById(IdRes.dialogCouponListItemCbox);
        } else {
            unavailableView = (TextView) rootView.findViewById(IdRes.dialogCouponListItemReason);
        }
        // Storing the holder as the tag lets a reused row keep it without repeating the lookups.
        // findViews must run before bind, or every view field is still null.
        rootView.setTag(this);
    }

    public void bind(Coupon coupon) {
        // whether the coupon applies to the currently selected pay channel
        boolean isEnabled = coupon.isUsable(adapter.picker.channel.getType());
        // A rules value of "1" shows the currency sign next to the amount. Any other value,
        // including null, shows the discount unit.
        if ("1".equals(coupon.rules)) {
            unitView.setText("¥");
        } else {
            unitView.setText("折");
        }
        this.titleView.setText(coupon.maxDeduct);
        // Optional fields hide their view when null or empty, so a row never shows a blank line.
        // Setting VISIBLE again matters because a reused row may have been hidden by an earlier
        // coupon.
        if (TextUtils.isEmpty(coupon.couponCode)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(coupon.couponCode);
        }
        amountView.setText(coupon.couponName);
        if (TextUtils.isEmpty(coupon.validity)) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(coupon.validity);
        }
        if (!TextUtils.isEmpty(coupon.note)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(coupon.note);
        } else {
            tagView.setVisibility(View.GONE);
        }

        if (showCheck) {
            // The box is ticked only when the coupon is usable for the channel and its id equals
            // the selected coupon's id. For example, a selected coupon that does not apply to the
            // current channel still shows unticked. coupon.couponId must be non-null, because
            // equals is called on it.
            if (!isEnabled || adapter.picker.selected == null || !coupon.couponId.equals(adapter.picker.selected.couponId)) {
                checkView.setBackgroundResource(DrawableRes.dialogCouponUnselect);
            } else {
                checkView.setBackgroundResource(DrawableRes.dialogCouponSelect);
            }
        } else {
            // Rows without a check show the coupon's own description, falling back to a fixed
            // unavailable text when it is null or empty.
            if (TextUtils.isEmpty(coupon.couponDesc)) {
                unavailableView.setText("当前不可用");
            } else {
                unavailableView.setText(coupon.couponDesc);
            }
        }
    }
}
