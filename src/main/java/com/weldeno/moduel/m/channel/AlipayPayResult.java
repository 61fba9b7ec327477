package com.weldeno.moduel.m.channel;

import android.text.TextUtils;

/**
 * 支付宝支付结果解析: resultStatus={9000};result={...};memo={...}
 */
class AlipayPayResult {
    private String resultStatus;

    AlipayPayResult(AlipayItem item, String rawResult) {
        this(rawResult);
    }

    AlipayPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int begin = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (begin < 0 || end < begin + prefix.length()) {
            return null;
        }
        return content.substring(begin + prefix.length(), end);
    }

    /**
     * 9000 支付成功, 8000 结果确认中, 其余为失败或取消
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
