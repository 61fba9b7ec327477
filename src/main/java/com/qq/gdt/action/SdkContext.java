package com.qq.gdt.action;

import android.content.Context;

import com.weldeno.http.HttpRequest2;

/**
 * 行为上报 SDK 的上下文: 应用 context 与上报根地址(应用配置 assets/ch_developer_config.properties 的 CH_AUTH_URL)
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();

    private Context context;

    public static SdkContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return HttpRequest2.baseUrl();
    }
}
