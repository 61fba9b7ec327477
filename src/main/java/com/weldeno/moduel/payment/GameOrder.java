/*
 * Carries the game's order into the payment flow: order number, result callback URL, amount in
 * yuan as a float, game currency amount and name, and server; Serializable.
 */
package com.weldeno.moduel.payment;

import java.io.Serializable;

public class GameOrder implements Serializable {
    public String gameOrderNo;// 游戏自己的订单号
    public String notifyUrl;// 支付结果回调地址
    public float money;
    public int gameMoney;
    public String gameMoneyName;
    public String gameServer;

    @Override
    public String toString() {
        return "gameOrderNo:" + gameOrderNo + ",money:" +
                money + ",gameMoney:" + gameMoney + ", gameMoneyName:" + gameMoneyName + ", notifyUrl:" + notifyUrl;
    }
}
