package com.velretia.sdk.upload.event.api;

/**
 * 上报接口的结果: {"code":0,"message":"..."}; code 0 为成功
 */
public class UploadResult {
    public int code = -1;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
