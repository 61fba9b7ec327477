package com.ixdevel.mwsdk;

/**
 * 初始化结果
 */
public class InitResult {
    public boolean success;
    public String msg;

    @Override
    public String toString() {
        return "InitResult{success=" + success + ", msg=" + msg + "}";
    }
}
