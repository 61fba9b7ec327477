/*
 * Holds one history entry parsed by fastjson, which binds the JSON keys "text", "user_info" and
 * "type" to these fields; @Keep stops code shrinking from removing or renaming the class, which
 * reflective binding needs.
 */
package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class HistoryItems {
    @JSONField(name = "text")
    private String text;

    /**
     * The snake_case key "user_info" is parsed as a nested HistoryUserInfo object.
     */
    @JSONField(name = "user_info")
    private HistoryUserInfo userInfo;

    @JSONField(name = "type")
    private String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HistoryUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(HistoryUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
