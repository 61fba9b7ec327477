package com.privatra.pay;

import com.weldeno.http.HttpRequest2;

/**
 * 支付网关地址、交易类型与最近一次 App 支付的商户信息
 */
public class MainApplication {

    // 网关地址: 与 SDK 其余后端同在应用配置 CH_AUTH_URL 的根地址上
    public static final String SEDPACKURL = HttpRequest2.baseUrl();
    public static final String BASE_URL = SEDPACKURL + "pay";
    public static final String PAY_QUERY_STAUTS = BASE_URL + "/query";
    public static final String PAY_UNIDFIED_MICRO = BASE_URL + "/micropay";

    // 交易类型
    public static final String PAY_MINI_PROGRAM = "pay.weixin.miniprogram";
    public static final String PAY_QQ_WAP = "pay.tenpay.wappay";
    public static final String PAY_QQ_WAP_V2 = "pay.tenpay.wappayv2";
    public static final String ZFB_SCAN_TYPE = "pay.alipay.native";
    public static final String PAY_NEW_ZFB_WAP = "pay.alipay.wappay";
    public static final String PAY_NEW_ZFB_WAPS = "pay.alipay.wappayv2";

    // 微信 App 下单返回的商户号与 token
    public static String mchId;
    public static String tokenId;
}
