package com.qq.gdt.action.storage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录的序列化内容: 按顺序写入、按顺序读出的值
 */
public class RecordContent {
    private final JSONArray values;
    private int readPos;

    public RecordContent() {
        this(new JSONArray());
    }

    private RecordContent(JSONArray values) {
        this.values = values;
    }

    static RecordContent parse(String text) {
        try {
            return new RecordContent(new JSONArray(text));
        } catch (Exception e) {
            return new RecordContent();
        }
    }

    public RecordContent writeString(String value) {
        values.put(value == null ? JSONObject.NULL : value);
        return this;
    }

    public RecordContent writeJson(JSONObject value) {
        return writeString(value == null ? null : value.toString());
    }

    public String readString() {
        if (readPos >= values.length() || values.isNull(readPos)) {
            readPos++;
            return null;
        }
        return values.optString(readPos++);
    }

    public JSONObject readJson() {
        String text = readString();
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
