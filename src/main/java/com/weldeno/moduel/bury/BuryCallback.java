/*
 * Receives one result string; BuryCacheFiles calls it on the main thread.
 */
package com.weldeno.moduel.bury;

/**
 * 上报数据接口回调
 */
public interface BuryCallback {

    void onResult(String resultMsg);
}
