package com.velretia.sdk.support;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志里格式化 json
 */
public class JsonUtils2 {

    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
