package com.privatra.pay.bean;

import java.io.Serializable;

/**
 * 商户支持的支付通道
 */
public class MchBean implements Serializable {
    private String tradeType;

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
