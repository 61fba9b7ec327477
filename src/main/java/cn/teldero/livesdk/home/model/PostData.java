package cn.teldero.livesdk.home.model;

import org.json.JSONObject;

/**
 * 统计事件（datapoint/report 的一条记录）。
 */
public class PostData {
    private String time;            //事件时间
    private String desc;            //描述
    private String eventid;         //事件ID
    private String event_label;     //事件标签
    private String extname;         //扩展名
    private String stack;           //堆栈

    public PostData(String time, String desc, String eventid, String event_label, String extname, String stack) {
        this.time = time;
        this.desc = desc;
        this.eventid = eventid;
        this.event_label = event_label;
        this.extname = extname;
        this.stack = stack;
    }

    @Override
    public String toString() {
        return "{" +
                "\"time\":" + JSONObject.quote(time) +
                ",\"desc\":" + JSONObject.quote(desc) +
                ",\"eventid\":" + JSONObject.quote(eventid) +
                ",\"event_label\":" + JSONObject.quote(event_label) +
                ",\"extname\":" + JSONObject.quote(extname) +
                ",\"stack\":" + JSONObject.quote(stack) +
                '}';
    }
}
