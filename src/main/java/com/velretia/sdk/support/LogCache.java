package com.velretia.sdk.support;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 每次上报的过程日志(步骤、参数、返回), 以事件 key 归档, 供日志包上传; 只保留最近的记录
 */
public class LogCache {
    private static final int MAX_ENTRIES = 50;
    private static LogCache instance;
    private final Map<String, JSONObject> entries = new LinkedHashMap<>();

    private LogCache() {
    }

    public static synchronized LogCache getInstance(Context context) {
        if (instance == null) {
            instance = new LogCache();
        }
        return instance;
    }

    public synchronized void recordStep(long time, String key, String steps, boolean error) {
        JSONObject entry = entry(key);
        try {
            entry.put("time", time);
            entry.put("steps", steps);
            if (error) {
                entry.put("error", true);
            }
        } catch (Exception ignored) {
        }
    }

    public synchronized void recordParams(String params, String key) {
        try {
            entry(key).put("params", params);
        } catch (Exception ignored) {
        }
    }

    public synchronized void recordResponse(String response, int code, String key) {
        JSONObject entry = entry(key);
        try {
            entry.put("response", response);
            entry.put("code", code);
            if (code != 0) {
                entry.put("error", true);
            }
        } catch (Exception ignored) {
        }
    }

    public synchronized void removeEntry(JSONObject entry) {
        Iterator<Map.Entry<String, JSONObject>> it = entries.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == entry) {
                it.remove();
            }
        }
    }

    private JSONObject entry(String key) {
        JSONObject entry = entries.get(key);
        if (entry == null) {
            if (entries.size() >= MAX_ENTRIES) {
                Iterator<String> it = entries.keySet().iterator();
                it.next();
                it.remove();
            }
            entry = new JSONObject();
            try {
                entry.put("key", key);
            } catch (Exception ignored) {
            }
            entries.put(key, entry);
        }
        return entry;
    }
}
