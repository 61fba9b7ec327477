/*
 * Callback for updateLevel: success, or failure with a message.
 */
package com.weldeno.api;

public interface UpdateRoleCallBack extends SdkCallBack {
    void success();

    void failed(String message);
}
