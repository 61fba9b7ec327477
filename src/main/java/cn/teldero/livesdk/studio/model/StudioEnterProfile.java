package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * room/enter 的返回数据：当前用户在直播间的禁言状态。
 */
@Keep
public class StudioEnterProfile {
    @JSONField(name = "gossip")
    private GossipState gossipState;

    public StudioEnterProfile() {
    }

    public GossipState getGossipState() {
        return gossipState;
    }

    public void setGossipState(GossipState gossipState) {
        this.gossipState = gossipState;
    }
}
