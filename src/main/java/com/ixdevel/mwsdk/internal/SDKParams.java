/*
 * String-keyed store of string config values that are parsed into typed results on read. The boxed
 * getters return null for a missing key and let parse errors such as NumberFormatException reach
 * the caller. getInt instead logs any failure and returns 0.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    /**
     * A plain HashMap, so iteration order is unspecified and a null key or value is accepted.
     */
    private Map<String, String> configs = new HashMap();

    public SDKParams() {
    }

    /**
     * Copies each entry through put; a null map leaves the store empty.
     */
    public SDKParams(Map<String, String> configs) {
        if (configs != null) {
            for (String key : configs.keySet()) {
                this.put(key, configs.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    public String getString(String key) {
        // A missing key and a key stored with a null value both give null.
        return this.configs.containsKey(key) ? (String) this.configs.get(key) : null;
    }

    public int getInt(String key) {
        String value = this.getString(key);
        try {
            // For a missing key the conditional produces a null Integer, and unboxing it throws;
            // the catch logs that and returns 0. For example, "12" gives 12, while "abc" or an
            // absent key gives 0.
            return value == null ? null : Integer.parseInt(value);
        } catch (Exception e) {
            LogUtil.errorLog("SDKParams getInt error:" + e.getMessage());
        }
        return 0;
    }

    public Float getFloat(String key) {
        String value = this.getString(key);
        return value == null ? null : Float.parseFloat(value);
    }

    public Double getDouble(String key) {
        String value = this.getString(key);
        return value == null ? null : Double.parseDouble(value);
    }

    public Long getLong(String key) {
        String value = this.getString(key);
        return value == null ? null : Long.parseLong(value);
    }

    public Boolean getBoolean(String key) {
        String value = this.getString(key);
        // Boolean.parseBoolean never throws: "TRUE" or "true" gives true and any other text gives
        // false.
        return value == null ? null : Boolean.parseBoolean(value);
    }

    public Short getShort(String key) {
        String value = this.getString(key);
        return value == null ? null : Short.parseShort(value);
    }

    public Byte getByte(String key) {
        String value = this.getString(key);
        return value == null ? null : Byte.parseByte(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String key : this.configs.keySet()) {
            // One "key=value" per line in map order, with "null" printed for null values.
            sb.append(key).append("=").append((String) this.configs.get(key)).append("\n");
        }
        return sb.toString();
    }
}
