/*
 * A balance load calls it once per registration when the load finishes, with onFailure receiving
 * the error text.
 */
package com.weldeno.moduel.m.channel;

public interface BalanceListener {
    public void onSuccess();

    public void onFailure(String msg);
}
