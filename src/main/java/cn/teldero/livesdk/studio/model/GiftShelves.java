/*
 * Holds a gift listing parsed by fastjson: the goods on offer from "items" and the user's profile
 * from "user_info". It is a plain mutable holder kept by @Keep, and the list is returned as
 * stored, without copying.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import cn.teldero.livesdk.generic.model.UserInfo;

import java.util.List;

/**
 * 礼物信息实体类
 */
@Keep
public class GiftShelves {

    @JSONField(name = "items")
    private List<Goods> shelves;
    @JSONField(name = "user_info")
    private UserInfo profile;

    public List<Goods> getShelves() {
        return shelves;
    }

    public UserInfo getProfile() {
        return profile;
    }

    public void setShelves(List<Goods> shelves) {
        this.shelves = shelves;
    }

    public void setProfile(UserInfo profile) {
        this.profile = profile;
    }
}
