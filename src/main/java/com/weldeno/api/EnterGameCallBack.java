/*
 * Callback for enterGame, with a success notice and an exit notice, neither taking arguments.
 */
package com.weldeno.api;

public interface EnterGameCallBack extends SdkCallBack {
    void success();

    void exit();
}
