/*
 * Receives a request's result text on success or on error.
 */
package com.syvidex.msdk.api;

public interface MRequestCallBack {
	// 请求成功结果处理方法
	public abstract void onRequestSuccess(String str);

	// 请求失败结果处理方法
	public abstract void onRequestError(String str);
}
