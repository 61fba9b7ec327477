package com.privatra.pay.bean;

import java.io.Serializable;

/**
 * 订单结果 (下单、查询、撤销的返回)
 */
public class OrderBena implements Serializable {
    private String uuId;
    private String outTradeNo;
    private String money;
    private String status;
    private String service;
    private String tradeName;
    private String tradeTime;
    private String transactionId;
    private String body;
    private String mchOrderNo;
    private String mchName;
    private String openID;
    private String message;
    private String resCode;
    private String tokenId;
    private String mchId;
    private String cashierName;
    private String bankType;
    private String userAgent;
    private String sdk_callback_url;
    private String pay_logo;
    private String redPack;
    private String partner;
    private String prepayid;
    private String sign;
    private String appId;
    private String timeStamp;
    private String nonceStr;
    private String _input_charset;

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setMoeny(String money) {
        this.money = money;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMchOrderNo(String mchOrderNo) {
        this.mchOrderNo = mchOrderNo;
    }

    public void setMchName(String mchName) {
        this.mchName = mchName;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSdk_callback_url(String sdk_callback_url) {
        this.sdk_callback_url = sdk_callback_url;
    }

    public void setPay_logo(String pay_logo) {
        this.pay_logo = pay_logo;
    }

    public void setRedPack(String redPack) {
        this.redPack = redPack;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void set_input_charset(String _input_charset) {
        this._input_charset = _input_charset;
    }
}
