/*
 * Holds device OS strings read from android.os.Build and the request URLs for init, token
 * verification and ordering.
 */
package com.syvidex.msdk.api;

public class IMUrl {
	public static final String OS = "android";
	public static final String MODE = android.os.Build.MODEL;
	public static final String OSVER = "android\n+"
			+ android.os.Build.VERSION.RELEASE;

	/**
	 * The URLs are not final, so they can be reassigned at runtime.
	 */
	public static String URL_M_INIT = "https://apis.sdk-host.example/startup/init";
	public static String URL_M_VARIFY_TOKEN ="https://verify.sdk-host.example/client/token";
	public static String URL_M_ORDER = "https://apis.sdk-host.example/order/mindex";
}
