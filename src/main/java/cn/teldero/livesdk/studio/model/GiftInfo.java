/*
 * Carries one gift event: which goods (id, name, picture, count, animation mapping) and which user
 * sent it. It comes either from JSON via fastjson field names or from a Goods plus a later
 * setUserAttrs call. Identity is the pair of goods id and user id, so equals and hashCode ignore
 * name, count and the other fields. getCount reports at least 1 even when the stored count is 0 or
 * negative.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.generic.model.UserInfo;

@Keep
public class GiftInfo {
    @JSONField(name = "goods_sn")
    private String id;
    @JSONField(name = "goods_name")
    private String name;
    @JSONField(name = "goods_img")
    private String pic;
    @JSONField(name = "goods_number")
    private int count;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "nickname")
    private String userName;
    @JSONField(name = "avatar")
    private String userAvatar;
    @JSONField(name = "mapping")
    private String animMapping;

    public GiftInfo() {
    }

    /**
     * A null goods leaves every field null and count 0. User fields are never set here;
     * setUserAttrs fills them.
     */
    public GiftInfo(Goods goods) {
        if (goods != null) {
            id = StringUtils.value(goods.getGoodsSn());
            name = StringUtils.value(goods.getName());
            pic = StringUtils.value(goods.getImageUrl());
            count = goods.getAmount();
            // String.valueOf turns whatever Goods returns into text, so the mapping is stored as a
            // string like the JSON form.
            animMapping = String.valueOf(goods.getAnimMapping());
        }
    }

    @Override
    public String toString() {
        return "GiftInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", count=" + count +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", animMapping='" + animMapping + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GiftInfo)) {
            return false;
        }

        GiftInfo giftInfo = (GiftInfo) o;

        // Each side compares equal when both values are null or both are equal strings, so two
        // instances with null id and null userId are equal.
        return !(id != null ? !id.equals(giftInfo.id) : giftInfo.id != null) && !(userId != null ? !userId.equals(giftInfo.userId) : giftInfo.userId != null);

    }

    @Override
    public int hashCode() {
        // This matches equals by hashing the same two fields: hash = 31·h(id) + h(userId), with
        // null counted as 0, so both null gives 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    /**
     * A null user leaves the existing user fields unchanged rather than clearing them.
     */
    public void setUserAttrs(UserInfo user) {
        if (user != null) {
            userId = StringUtils.value(user.getUserId());
            userName = StringUtils.value(user.getNickname());
            userAvatar = StringUtils.value(user.getAvatar());
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getCount() {
        // The stored value is left as is, only the reported one is raised. For example, count 0
        // returns 1, -3 returns 1, and 5 returns 5.
        return Math.max(1, count);
    }

    public String getAnimMapping() {
        return animMapping;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAnimMapping(String animMapping) {
        this.animMapping = animMapping;
    }
}
