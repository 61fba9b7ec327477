/*
 * Holds one timing record and formats it as a JSON object followed by a comma; joinRecords
 * concatenates such objects, and toJsonArray turns the result into a JSON array string.
 */
package com.weldeno.moduel.bury;

import android.text.TextUtils;

import com.weldeno.context.AppContext;
import com.weldeno.util.NetworkUtil2;

import java.util.List;

/**
 * 单条埋点事件
 */
public class BuryEvent {

    /**
     * Taken from BuryClock when the object is built, so events share one base time until
     * resetBaseTime is called.
     */
    public long baseTime = BuryClock.getBaseTime();
    public long endTime;        //调用时间
    public int stage;           //流程阶段
    public long duration;       //耗时
    public String network;      //网络类型
    private String extra;

    /**
     * Leaves endTime and duration at 0 and network null; TimedBuryEvent fills them in later.
     */
    public BuryEvent() {

    }

    public BuryEvent(int stage) {
        this.endTime = System.currentTimeMillis();
        this.stage = stage;
        this.duration = 0;
        this.network = currentNetwork();
    }

    public BuryEvent(int stage, String extra) {
        this.endTime = System.currentTimeMillis();
        this.stage = stage;
        this.duration = 0;
        this.network = currentNetwork();
        this.extra = extra;
    }

    protected String currentNetwork() {
        return NetworkUtil2.getNetworkName(AppContext.getContext());
    }

    /**
     * 上报数据的格式化 json数据
     */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(extra)) {
            // Times are written in whole seconds by integer division (1999 ms gives 1), while ct
            // stays in milliseconds; the trailing comma lets records be joined directly.
            return String.format("{\"sp\":%d,\"tl\":%d,\"tt\":%d,\"ct\":%d,\"bnw\":\"%s\"},",
                                 stage, baseTime / 1000, endTime / 1000, duration, network);
        } else {
            return String.format("{\"sp\":%d,\"tl\":%d,\"tt\":%d,\"ct\":%d,\"bnw\":\"%s\",\"extra\":\"%s\"},",
                                 stage, baseTime / 1000, endTime / 1000, duration, network, extra);
        }

    }

    /**
     * 多个事件记录合并json数据
     */
    public static String joinRecords(List<BuryEvent> records) {

        if (records == null || records.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            builder.append(records.get(i).toString());
        }
        String jsonString = builder.toString();

        return jsonString;
    }

    /**
     * 去掉末尾逗号并包装成 json 数组
     */
    public static String toJsonArray(String content) {
        String jsonArray = null;
        try {
            // The content must have at least four characters and end in a comma, or the result is
            // null; for example {a},{b}, becomes [{a},{b}].
            if (content != null && content.length() >= 4 && ",".equals(String.valueOf(content.charAt(content.length() - 1)))) {
                jsonArray = "[" + content.substring(0, content.length() - 1) + "]";
            }
        } catch (Exception e) {

        }
        return jsonArray;
    }
}
