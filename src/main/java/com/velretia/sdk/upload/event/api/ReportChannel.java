package com.velretia.sdk.upload.event.api;

import android.content.Context;

import com.velretia.sdk.upload.session.SdkSession;

import java.io.InputStream;
import java.util.Properties;

/**
 * 上报地址: 应用配置 assets/ch_developer_config.properties 的 CH_AUTH_URL 为根地址
 */
public class ReportChannel {
    private static final String CONFIG_FILE = "ch_developer_config.properties";
    private static final String BASE_URL_KEY = "CH_AUTH_URL";
    private static final String UPLOAD_PATH = "hio/event/upload";
    private static final String LOG_PATH = "hio/log/upload";
    /** 1 使用系统证书; 2 使用 assets 中的证书 */
    private static final int SSL_MODE = 1;

    private static String baseUrl;

    public static String getUploadUrl() {
        return getBaseUrl() + UPLOAD_PATH;
    }

    public static String getLogUrl() {
        return getBaseUrl() + LOG_PATH;
    }

    public static int getSslMode() {
        return SSL_MODE;
    }

    private static synchronized String getBaseUrl() {
        if (baseUrl == null) {
            Context context = SdkSession.getInstance().getContext();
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
