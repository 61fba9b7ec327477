package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import cn.teldero.livesdk.generic.model.UserInfo;

/**
 * user/info 的返回数据。
 */
@Keep
public class User {
    @JSONField(name = "user_info")
    private UserInfo userInfo;

    public User() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
