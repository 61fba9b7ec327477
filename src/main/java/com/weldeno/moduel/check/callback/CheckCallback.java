package com.weldeno.moduel.check.callback;

/**
 * 校验结果回调
 */
public interface CheckCallback {
}
