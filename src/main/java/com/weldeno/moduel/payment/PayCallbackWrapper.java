/*
 * Base for activity-result handlers that report a payment outcome to an optional PayCallBack. Both
 * notify methods do nothing when no callback was supplied, so subclasses can call them
 * unconditionally.
 */
package com.weldeno.moduel.payment;

import com.weldeno.api.PayCallBack;
import com.weldeno.core.ActivityResultHandler;

public abstract class PayCallbackWrapper implements ActivityResultHandler {
    PayCallBack callback;

    public PayCallbackWrapper(PayCallBack callback) {
        this.callback = callback;
    }

    public void notifySuccess(String msg) {
        if (callback != null) {
            callback.success(msg);
        }
    }

    public void notifyFailure(String msg) {
        if (callback != null) {
            callback.failed(msg);
        }
    }
}
