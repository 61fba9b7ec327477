package com.qq.gdt.action.net.callback;

import com.qq.gdt.action.net.UploadResult;

/**
 * 上报结果: onResponse(http 状态码, 接口结果) 或 onFailure(网络异常)
 */
public interface UploadCallback {
    void onResponse(int code, UploadResult result);

    void onFailure(Throwable throwable);
}
