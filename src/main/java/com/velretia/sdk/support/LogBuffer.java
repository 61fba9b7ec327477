package com.velretia.sdk.support;

/**
 * 读取渠道包标识时记录的步骤, 随事件日志一起记录
 */
public class LogBuffer {
    private static final StringBuilder content = new StringBuilder();

    public static synchronized void append(String step) {
        if (content.length() > 0) {
            content.append(" -> ");
        }
        content.append(step);
    }

    public static synchronized String getContent() {
        return content.toString();
    }

    public static synchronized void clear() {
        content.setLength(0);
    }
}
