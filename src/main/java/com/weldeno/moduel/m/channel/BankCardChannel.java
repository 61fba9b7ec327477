/*
 * Defines the bank-card payment channel, type 24. It registers its listener when constructed and
 * takes its balance count from the shared PayTimer instance's points.
 */
package com.weldeno.moduel.m.channel;

import com.weldeno.res.DrawableRes;

public class BankCardChannel extends BaseChannel {
    public BankCardChannel() {
        registerListener();
    }

    @Override
    public int getIconRes() {
        return DrawableRes.iconSilver;
    }

    @Override
    public String getName() {
        return "绑银";
    }

    @Override
    public int getType() {
        return 24;
    }

    @Override
    public int getBalanceCount() {
        return PayTimer.getInstance().getPoints();
    }
}
