/*
 * Holds one reward record parsed by fastjson: the points granted ("add_point"), the sending user
 * ("user_info") and the goods given ("user_goods_info"). It is a plain mutable holder kept from
 * shrinking by @Keep, and nothing here checks or derives any value.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import cn.teldero.livesdk.generic.model.UserInfo;

/**
 * 打赏记录实体类
 */
@Keep
public class GiftPresent {

    @JSONField(name = "add_point")
    private int pointsGrant;
    @JSONField(name = "user_info")
    private UserInfo userInfo;
    @JSONField(name = "user_goods_info")
    private Goods goods;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Goods getGoods() {
        return goods;
    }

    public int getPointsGrant() {
        return pointsGrant;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setPointsGrant(int pointsGrant) {
        this.pointsGrant = pointsGrant;
    }
}
