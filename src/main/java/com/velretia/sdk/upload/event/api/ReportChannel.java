package com.velretia.sdk.upload.event.api;

import com.weldeno.http.HttpRequest2;

/**
 * 上报地址: 应用配置 assets/ch_developer_config.properties 的 CH_AUTH_URL 为根地址
 */
public class ReportChannel {
    private static final String UPLOAD_PATH = "hio/event/upload";
    private static final String LOG_PATH = "hio/log/upload";
    /** 1 使用系统证书; 2 使用 assets 中的证书 */
    private static final int SSL_MODE = 1;

    public static String getUploadUrl() {
        return getBaseUrl() + UPLOAD_PATH;
    }

    public static String getLogUrl() {
        return getBaseUrl() + LOG_PATH;
    }

    public static int getSslMode() {
        return SSL_MODE;
    }

    private static String getBaseUrl() {
        return HttpRequest2.baseUrl();
    }
}
