/*
 * Reports how an auth flow ended: success, cancellation, or an error code with a message.
 */
package com.weldeno.moduel.auth;

public interface AuthCallback {
    void onSuccess();

    void onCancel();

    void onError(int errCode, String errMsg);
}
