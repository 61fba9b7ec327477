/*
 * Callback with one method, invoked once permission requests finish.
 */
package com.ixdevel.mwsdk.utils;

public interface PermissionCallback {
	//权限请求完毕
	void permissionRequestFinish();
}
