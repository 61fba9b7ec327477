package com.qq.gdt.action.net;

/**
 * 上报接口的返回 {"code":0,"msg":"...","config":{...}}; code 0 为成功
 */
public class UploadResult {
    private final int code;
    private final String message;

    public UploadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
