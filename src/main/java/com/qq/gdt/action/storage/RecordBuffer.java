package com.qq.gdt.action.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 一类记录的缓冲: 按加入顺序保存(可落盘到 SharedPreferences), 取出最早的若干条上报, 上报成功后删除
 */
public class RecordBuffer<T extends BaseRecord> {
    private static final int MAX_RECORDS = 1000;
    private static final String KEY_NEXT_ID = "next_id";

    private final Class<T> type;
    private final SharedPreferences prefs;
    private final TreeMap<Long, String> records = new TreeMap<>();
    private long nextId = 1;

    RecordBuffer(Context context, String name, Class<T> type, boolean memoryOnly) {
        this.type = type;
        this.prefs = memoryOnly || context == null ? null
                : context.getSharedPreferences("gdt_records_" + name, Context.MODE_PRIVATE);
        if (prefs != null) {
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                if (KEY_NEXT_ID.equals(e.getKey())) {
                    continue;
                }
                try {
                    records.put(Long.parseLong(e.getKey()), String.valueOf(e.getValue()));
                } catch (NumberFormatException ignored) {
                }
            }
            nextId = Math.max(prefs.getLong(KEY_NEXT_ID, 1), records.isEmpty() ? 1 : records.lastKey() + 1);
        }
    }

    public synchronized void add(BaseRecord record) {
        if (record == null) {
            return;
        }
        record.id = nextId++;
        String content = record.toContent().toString();
        records.put(record.id, content);
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        while (records.size() > MAX_RECORDS) {
            Long oldest = records.firstKey();
            records.remove(oldest);
            if (editor != null) {
                editor.remove(String.valueOf(oldest));
            }
        }
        if (editor != null) {
            editor.putString(String.valueOf(record.id), content).putLong(KEY_NEXT_ID, nextId).apply();
        }
    }

    /**
     * 最早的 limit 条记录
     */
    public synchronized List<T> query(int limit) {
        List<T> list = new ArrayList<>();
        Iterator<Map.Entry<Long, String>> it = records.entrySet().iterator();
        while (it.hasNext() && list.size() < limit) {
            Map.Entry<Long, String> e = it.next();
            try {
                T record = type.newInstance();
                record.fromContent(RecordContent.parse(e.getValue()));
                record.id = e.getKey();
                list.add(record);
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    public synchronized void remove(List<? extends BaseRecord> removed) {
        if (removed == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        for (BaseRecord record : removed) {
            records.remove(record.id);
            if (editor != null) {
                editor.remove(String.valueOf(record.id));
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }
}
