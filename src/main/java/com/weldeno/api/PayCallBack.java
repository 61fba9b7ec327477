/*
 * Payment callback: success carries the order id, failure carries a message.
 */
package com.weldeno.api;

public interface PayCallBack extends SdkCallBack {
    void success(String orderId);

    void failed(String message);
}
