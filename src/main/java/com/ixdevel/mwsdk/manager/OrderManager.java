package com.ixdevel.mwsdk.manager;

import com.ixdevel.mwsdk.PayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行中的订单 (订单号 -> 支付参数)
 */
public class OrderManager {
    private static OrderManager instance;
    private final Map<String, PayParams> orders = new HashMap<String, PayParams>();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void init() {
        orders.clear();
    }

    public void put(PayParams params) {
        orders.put(params.getOrderID(), params);
    }

    public PayParams remove(String orderID) {
        return orders.remove(orderID);
    }
}
