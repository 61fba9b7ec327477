/*
 * Balance channel of type 20 whose count is PayTimer's balance. It registers for the balance load
 * as soon as it is built, so a load that finishes later updates its label.
 */
package com.weldeno.moduel.m.channel;

import com.weldeno.res.DrawableRes;

public class IxdevelCoinItem extends BaseChannel {
    public IxdevelCoinItem(){
        // Registering here means each new instance receives the result of the next PayTimer load,
        // but not of a load that has already finished.
        registerListener();
    }

    @Override
    public int getIconRes() {
        return DrawableRes.iconCoin;
    }

    @Override
    public String getName() {
        return "草花币";
    }

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public int getBalanceCount() {
        return PayTimer.getInstance().getBalance();
    }
}
