package com.qq.gdt.action;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录策略(上报接口返回的 config, 存在 SharedPreferences):
 * 模式 0 记录(TICKET 类除外), 1 全部记录 / 只记录允许的行为类型, 2 不记录
 */
public class ConfigProvider {
    private static final String PREFS = "gdt_action_config";
    private static final String KEY_EVENT_MODE = "event_record_mode";
    private static final String KEY_ACTION_MODE = "action_record_mode";
    private static final String KEY_ACTION_TYPES = "action_types";
    private static ConfigProvider instance;
    private final SharedPreferences prefs;

    private ConfigProvider(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigProvider(context);
        }
        return instance;
    }

    public int getEventRecordMode() {
        return prefs.getInt(KEY_EVENT_MODE, 0);
    }

    public int getActionRecordMode() {
        return prefs.getInt(KEY_ACTION_MODE, 0);
    }

    public boolean isActionTypeAllowed(String actionType) {
        return prefs.getStringSet(KEY_ACTION_TYPES, new HashSet<String>()).contains(actionType);
    }

    /**
     * 保存服务端下发的配置 {"event_record_mode":0,"action_record_mode":1,"action_types":["START_APP"]}
     */
    public void update(JSONObject config) {
        if (config == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (config.has(KEY_EVENT_MODE)) {
            editor.putInt(KEY_EVENT_MODE, config.optInt(KEY_EVENT_MODE));
        }
        if (config.has(KEY_ACTION_MODE)) {
            editor.putInt(KEY_ACTION_MODE, config.optInt(KEY_ACTION_MODE));
        }
        JSONArray types = config.optJSONArray(KEY_ACTION_TYPES);
        if (types != null) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < types.length(); i++) {
                set.add(types.optString(i));
            }
            editor.putStringSet(KEY_ACTION_TYPES, set);
        }
        editor.apply();
    }
}
