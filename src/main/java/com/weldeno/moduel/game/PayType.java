/*
 * Plain holder for one pay type entry parsed by GameInfo.
 */
package com.weldeno.moduel.game;

public class PayType {
    public int payType;
    public String description;
    public int recommend;
}
