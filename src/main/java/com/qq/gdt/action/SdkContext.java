package com.qq.gdt.action;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 行为上报 SDK 的上下文: 应用 context 与上报根地址(应用配置 assets/ch_developer_config.properties 的 CH_AUTH_URL)
 */
public class SdkContext {
    private static final String CONFIG_FILE = "ch_developer_config.properties";
    private static final String BASE_URL_KEY = "CH_AUTH_URL";
    private static final SdkContext instance = new SdkContext();

    private Context context;
    private String baseUrl;

    public static SdkContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public synchronized String getBaseUrl() {
        if (baseUrl == null) {
            if (context == null) {
                return "";
            }
            Properties props = new Properties();
            InputStream in = null;
            try {
                in = context.getAssets().open(CONFIG_FILE);
                props.load(in);
            } catch (Exception e) {
                // 没有配置: 根地址为空
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            String value = props.getProperty(BASE_URL_KEY, "").trim();
            baseUrl = value.isEmpty() || value.endsWith("/") ? value : value + "/";
        }
        return baseUrl;
    }
}
