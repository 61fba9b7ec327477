/*
 * Renders every pay type of a PayTypeListPanel as a row with an icon, a name, an optional fee note
 * from device info, and a mark on the selected type. It reads the panel's list and selection
 * directly. A row tap only forwards the row's channel to the panel's listener and leaves the
 * selection unchanged.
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
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

class PayTypeListAdapter extends BaseAdapter {
    final PayTypeListPanel owner;

    PayTypeListAdapter(PayTypeListPanel owner) {
        this.owner = owner;
    }

    @Override
    public Object getItem(int position) {
        return getPayType(position);
    }

    /**
     * Every type is shown; there is no collapsed state here.
     */
    @Override
    public int getCount() {
        return owner.payTypes.size();
    }

    public Channel2 getPayType(int position) {
        return owner.payTypes.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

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


        final Channel2 payType = getPayType(position);
        int payTypeId = payType.getType();

        payTypeIconView.setBackgroundResource(payType.getIconRes());
        payTypeNameView.setText(payType.getName());
        payType.bindView(descriptionView);

        GameInfo info = SessionStore.getInstance().getDeviceInfo();

        // Reset first because the row may be recycled. The note appears only when device info
        // exists and has a non-empty description for this type.
        feeDescriptionView.setVisibility(View.GONE);
        if (info != null) {
            String description = info.getPayDescription(payTypeId);
            if (!TextUtils.isEmpty(description)) {
                feeDescriptionView.setVisibility(View.VISIBLE);
                feeDescriptionView.setText(description);
            }
        }

        // selectedIndex is compared with the type id, not the row position, so it must hold a type
        // id. INVISIBLE keeps the mark's space so rows line up.
        if (payTypeId == owner.selectedIndex) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.INVISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner.listener != null) {
                    owner.listener.onPayTypeClick(payType);
                }
            }
        });

        return view;
    }
}
