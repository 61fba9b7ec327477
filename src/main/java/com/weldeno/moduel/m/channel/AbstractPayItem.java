/*
 * Supplies the shared icon and name for items that pay through Alipay, marks them as not showing a
 * remaining-count label, and hides the label view they are given.
 */
package com.weldeno.moduel.m.channel;

import android.view.View;
import android.widget.TextView;

import com.weldeno.res.DrawableRes;

public abstract class AbstractPayItem extends PayChannel {
    @Override
    public int getIconRes() {
        return DrawableRes.iconAlipay;
    }

    @Override
    public String getName() {
        return "支付宝";
    }

    @Override
    public boolean isBalanceItem() {
        return false;
    }

    @Override
    public void bindView(TextView textView) {
        textView.setVisibility(View.GONE);
    }
}
