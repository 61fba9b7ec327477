package com.velretia.sdk.common.modle;

/**
 * 宿主告诉 SDK 设备是否支持 OAID(支持时宿主通过 HIOSDK.setOAID 给出)
 */
public interface OaidSupport {
    boolean isSupport();
}
