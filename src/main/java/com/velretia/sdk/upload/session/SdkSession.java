package com.velretia.sdk.upload.session;

import android.content.Context;

/**
 * SDK 会话: 初始化时的 appId、token 与上下文
 */
public class SdkSession {
    private static final SdkSession instance = new SdkSession();

    public final Config config = new Config();
    private Context context;

    public static SdkSession getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String token) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config.appId = appId;
        config.token = token;
    }

    public boolean isInitialized() {
        return context != null && config.appId != null && !config.appId.isEmpty();
    }

    public Context getContext() {
        return context;
    }

    public static class Config {
        public String appId;
        public String token;
    }
}
