package com.syvidex.msdk.api;

/**
 * MSDK 初始化 (startup/init) 返回的配置
 */
public class InitBean {
	/** 平台类名：空为默认 CXPlatform，含 "." 为完整类名 */
	private static String className;
	private String appId;
	private String channelId;

	public InitBean(String appId, String channelId, String platformClassName) {
		this.appId = appId;
		this.channelId = channelId;
		InitBean.className = platformClassName;
	}

	public static String getClassName() {
		return className;
	}

	public String getAppId() {
		return appId;
	}

	public String getChannelId() {
		return channelId;
	}
}
