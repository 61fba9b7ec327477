package com.ixdevel.mwsdk;

/**
 * 支付结果
 */
public class PayResult {
    private boolean success;
    private int code;
    private String msg;
    private String sdkOrder;
    private String cpOrder;

    public static PayResult createSuccessResult() {
        PayResult r = new PayResult();
        r.success = true;
        r.code = 1;
        r.msg = "success";
        return r;
    }

    public static PayResult createFaileResult(int code, String msg) {
        PayResult r = new PayResult();
        r.success = false;
        r.code = code;
        r.msg = msg;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSdkOrder() {
        return sdkOrder;
    }

    public void setSdkOrder(String sdkOrder) {
        this.sdkOrder = sdkOrder;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    @Override
    public String toString() {
        return "PayResult{success=" + success + ", code=" + code + ", msg=" + msg + ", sdkOrder=" + sdkOrder
                + ", cpOrder=" + cpOrder + "}";
    }
}
