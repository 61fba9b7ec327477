package com.weldeno.moduel.m.channel;

/**
 * 花呗(支付宝)支付结果解析: resultStatus={9000};result={...};memo={...}
 */
class HuabeiPayResult extends AlipayPayResult {

    HuabeiPayResult(HuabeiItem item, String rawResult) {
        super(rawResult);
    }
}
