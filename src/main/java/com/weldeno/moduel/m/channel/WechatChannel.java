/*
 * Base for the WeChat-branded channels. It supplies the icon and name, hides the item's extra
 * label, marks the channel as not a balance item, and allows payment only when WeChat is
 * installed. Subclasses supply the type and pay.
 */
package com.weldeno.moduel.m.channel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldeno.res.DrawableRes;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.PackageChecker;

public abstract class WechatChannel extends PayChannel {
    @Override
    public int getIconRes() {
        return DrawableRes.iconWechat;
    }

    @Override
    public String getName() {
        return "微信";
    }

    @Override
    public void bindView(TextView paymode_item_new_tv) {
        paymode_item_new_tv.setVisibility(View.GONE);
    }

    @Override
    public boolean isBalanceItem() {
        return false;
    }

    @Override
    public boolean checkAvailable(Context context) {
        if (PackageChecker.isWechatInstalled(context)) {
            return true;
        }
        ToastUtil2.show(context, "未安装微信");
        return false;
    }
}
