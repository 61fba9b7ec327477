/*
 * Supplies the pay-type rows of a PayTypeView's list, reading the owner's payTypes list directly
 * rather than keeping its own. The list starts collapsed to two rows and shows every type after
 * showAll. Each row shows an icon, a name, a fee or coupon note and a check mark for the selected
 * type. Tapping a row records its type id as selected, redraws the list and tells the owner's
 * select listener.
 */
package com.weldeno.moduel.h5pay;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.core.SessionStore;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.game.PayType;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.List;

class PayCouponAdapter extends BaseAdapter {
    final PayTypeView owner;
    /**
     * Type id of the checked row, starting with the first pay type. The owner's payTypes must
     * therefore hold at least one entry when the adapter is created.
     */
    int selectedId;

    public PayCouponAdapter(PayTypeView owner) {
        this.owner = owner;
        selectedId = owner.payTypes.get(0).getType();
    }

    /**
     * Coupon entries matched to rows by payType; while null, no coupon notes are shown.
     */
    List<PayType> coupons;
    public void setCoupons(List<PayType> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Gives no rows for a null or empty list, every row once expanded, and otherwise at most two.
     * For example, five types give two rows until showAll, then five.
     */
    @Override
    public int getCount() {
        int count = 2;
        if (owner.payTypes == null || owner.payTypes.size() == 0) {
            count = 0;
        } else if (showAll) {
            count = owner.payTypes.size();
        } else if (owner.payTypes.size() <= 2) {
            count = owner.payTypes.size();
        }

        return count;
    }


    boolean showAll;
    public void showAll() {
        showAll = true;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getPayType(position);
    }

    public Channel2 getPayType(int position) {
        return owner.payTypes.get(position);
    }

    /**
     * The position itself serves as the item id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * May reuse a recycled row, so every optional part is reset before it is filled.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(owner.context, LayoutRes.layoutNewPaySelectTypeItem, null);
        }

        TextView descriptionView = (TextView) view.findViewById(IdRes.dialogPaySelectTypeDes);
        TextView payTypeNameView = (TextView) view.findViewById(IdRes.dialogPaySelectTypeName);
        ImageView checkView = (ImageView) view.findViewById(IdRes.dialogPaySelectTypeImg);
        ImageView payTypeIconView = (ImageView) view.findViewById(IdRes.iconPayType);
        TextView feeDescriptionView = (TextView) view.findViewById(IdRes.getIdResId("ch_dialog_pay_select_type_des2"));
        View rcmd = view.findViewById(IdRes.getIdResId("rcmd"));

        final Channel2 payType = getPayType(position);
        int payTypeId = payType.getType();

        payTypeIconView.setBackgroundResource(payType.getIconRes());
        payTypeNameView.setText(payType.getName());
        payType.bindView(descriptionView);

        GameInfo info = SessionStore.getInstance().getDeviceInfo();

        // Hidden first because a recycled row may still show the note or badge of the type it held
        // before.
        feeDescriptionView.setVisibility(View.GONE);
        rcmd.setVisibility(View.GONE);
        // Without device info, neither the fee note, the coupon note nor the recommend badge is
        // shown.
        if (info != null) {
            PayType payType1 = info.findPayType(payTypeId);
            boolean hasDescription = false;
            if (payType1 != null) {
                if (!TextUtils.isEmpty(payType1.description)) {
                    hasDescription = true;
                    feeDescriptionView.setVisibility(View.VISIBLE);
                    feeDescriptionView.setText(payType1.description);
                }
                if (payType1.recommend == 1) {
                    rcmd.setVisibility(View.VISIBLE);
                }
            }

            // A coupon supplies the note only when the pay type has none; the first coupon with
            // this type and a non-empty description is used.
            if (!hasDescription) {
                // 查找优惠描述
                if (coupons != null) {
                    for (PayType tmp : coupons) {
                        if (tmp.payType == payTypeId && !TextUtils.isEmpty(tmp.description)) {
                            feeDescriptionView.setVisibility(View.VISIBLE);
                            feeDescriptionView.setText(tmp.description);
                            break;
                        }
                    }
                }
            }
        }

        if (payTypeId == selectedId) {
            checkView.setBackgroundResource(DrawableRes.getDrawableResId("ch_dialog_coupon_select"));
        } else {
            checkView.setBackgroundResource(DrawableRes.getDrawableResId("ch_dialog_coupon_unselect"));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type id is stored, so rows are matched by type rather than by position,
                // and the redraw moves the check mark.
                selectedId = payType.getType();
                notifyDataSetChanged();

                if (owner.selectListener != null) {
                    owner.selectListener.onPayTypeSelected(payType);
                }
            }
        });

        return view;
    }
}
