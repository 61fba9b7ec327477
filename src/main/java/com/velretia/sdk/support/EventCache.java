package com.velretia.sdk.support;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报失败的事件, 存在 SharedPreferences 中, 初始化时重传, 重传成功后移除
 */
public class EventCache {
    private static final String PREFS = "hio_event_cache";
    private static final String KEY = "events";
    private static final int MAX_EVENTS = 100;
    private static EventCache instance;
    private final SharedPreferences prefs;

    private EventCache(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized EventCache getInstance(Context context) {
        if (instance == null) {
            instance = new EventCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void add(String eventJson) {
        JSONArray events = read();
        if (events.length() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.put(eventJson);
        prefs.edit().putString(KEY, events.toString()).apply();
    }

    public synchronized void remove(JSONObject event) {
        JSONArray events = read();
        String target = event.toString();
        for (int i = 0; i < events.length(); i++) {
            if (target.equals(events.optString(i))) {
                events.remove(i);
                break;
            }
        }
        prefs.edit().putString(KEY, events.toString()).apply();
    }

    public synchronized List<JSONObject> getAll() {
        List<JSONObject> list = new ArrayList<>();
        JSONArray events = read();
        for (int i = 0; i < events.length(); i++) {
            try {
                list.add(new JSONObject(events.optString(i)));
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    private JSONArray read() {
        try {
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
