/*
 * Login callback: success with user name, id and token; failure with a message; or exit.
 */
package com.weldeno.api;

public interface LoginCallBack extends SdkCallBack {
    void success(String userName, String userId, String token);

    void failed(String message);

    void exit();
}
