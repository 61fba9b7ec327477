/*
 * Callback that handleBackAction passes to SdkLifeCycle.exit, with a single exit notice.
 */
package com.weldeno.api;

public interface ExitCallBack extends SdkCallBack {
    void exit();
}
