package com.weldeno.moduel.m.channel;

import com.weldeno.res.DrawableRes;

public class BankCardChannel extends BaseChannel {
    public BankCardChannel() {
        init();
    }

    @Override
    public int getIconResId() {
        return DrawableRes.iconSilver;
    }

    @Override
    public String getLabel() {
        return "绑银";
    }

    @Override
    public int getChannelId() {
        return 24;
    }

    @Override
    public int getSortWeight() {
        return PayTimer.getInstance().getSortWeight();
    }
}
