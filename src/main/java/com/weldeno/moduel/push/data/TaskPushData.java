package com.weldeno.moduel.push.data;

import org.json.JSONObject;

/**
 * 任务推送: 悬浮球消息气泡, 点击打开小窗对应页面
 */
public class TaskPushData {
    public String text;
    //小窗打开的页面类型 (window_last_visit_url_type)
    public String windowUrlType;
    //每天最多展示次数
    public int maxCountPerDay;

    public static TaskPushData parse(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        TaskPushData data = new TaskPushData();
        data.text = json.optString("text");
        data.windowUrlType = json.optString("window_url_type");
        data.maxCountPerDay = json.optInt("max_count", 1);
        return data;
    }
}
