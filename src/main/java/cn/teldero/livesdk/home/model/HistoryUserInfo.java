package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 历史消息的发送者。
 */
@Keep
public class HistoryUserInfo {
    @JSONField(name = "name")
    private String name;

    @JSONField(name = "avatar")
    private String avatar;

    public HistoryUserInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
