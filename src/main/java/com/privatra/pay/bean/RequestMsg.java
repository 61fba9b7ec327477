package com.privatra.pay.bean;

import java.io.Serializable;

/**
 * 下单/查询请求参数 (token_id 由商户后台下单返回)
 */
public class RequestMsg implements Serializable {
    private String tokenId;
    private String appId;
    private String miniProgramId;
    private int miniProgramType;
    private String tradeType;
    private String isBack;
    private String pathVersion;
    private String outTradeNo;
    private String authCode;
    private String mchId;
    private String money;
    private String body;
    private String notifyUrl;
    private String sign;
    private String tradeName;
    private String cashierName;
    private String bankType;
    private String pay_logo;
    private String subOpenID;
    private String schemeUri;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public void setPathVersion(String pathVersion) {
        this.pathVersion = pathVersion;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getMchId() {
        return mchId;
    }

    public String getMoney() {
        return money;
    }

    public String getBody() {
        return body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getBankType() {
        return bankType;
    }

    public String getPay_logo() {
        return pay_logo;
    }

    public String getSubOpenID() {
        return subOpenID;
    }

    public String getSchemeUri() {
        return schemeUri;
    }
}
