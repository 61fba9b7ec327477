package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import cn.teldero.livesdk.generic.model.UserInfo;

/**
 * 粉丝贡献榜的一项：用户信息（昵称、贡献值）加名次。
 */
@Keep
public class RankInfo extends UserInfo {
    @JSONField(name = "rank")
    private int rank;

    public RankInfo() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
