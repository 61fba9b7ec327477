package com.qq.gdt.action.storage;

import android.content.Context;

import com.qq.gdt.action.SdkContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字取记录缓冲; 需落盘而 SDK 还没有 context 时返回 null
 */
public class RecordStorage {
    private static final Map<String, RecordBuffer<?>> buffers = new HashMap<>();

    public static synchronized <T extends BaseRecord> RecordBuffer<T> getBuffer(String name, Class<T> type, boolean memoryOnly) {
        @SuppressWarnings("unchecked")
        RecordBuffer<T> buffer = (RecordBuffer<T>) buffers.get(name);
        if (buffer == null) {
            Context context = SdkContext.getInstance().getContext();
            if (context == null && !memoryOnly) {
                return null;
            }
            buffer = new RecordBuffer<>(context, name, type, memoryOnly);
            buffers.put(name, buffer);
        }
        return buffer;
    }
}
