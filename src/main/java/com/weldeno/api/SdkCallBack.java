/*
 * Empty marker type extended by the EnterGame, Exit, Login, Pay, SwitchAccount and UpdateRole
 * callbacks.
 */
package com.weldeno.api;

public interface SdkCallBack {
}
