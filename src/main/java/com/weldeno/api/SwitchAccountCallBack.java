/*
 * Callback for switchAccount, with a single finish notice.
 */
package com.weldeno.api;

public interface SwitchAccountCallBack extends SdkCallBack {
    void finish();
}
