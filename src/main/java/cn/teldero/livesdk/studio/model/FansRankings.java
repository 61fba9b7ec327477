/*
 * fastjson fills this from a rankings payload, mapping "own" to the caller's own entry and "rank"
 * to the list. @Keep stops code shrinking from removing or renaming it. toString prints the list's
 * entries, or "empty" when the list is null or has no items.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;
import java.util.List;

@Keep
public class FansRankings {
    @JSONField(name = "own")
    private RankInfo rankingSelf;
    @JSONField(name = "rank")
    private List<RankInfo> rankings;

    @Override
    public String toString() {
        return super.toString() + "{\n" +
                "\town: " + rankingSelf +
                "\n\trank: " + ((rankings != null && !rankings.isEmpty()) ? Arrays.toString(rankings.toArray()) : "empty") +
                "\n}";
    }

    public List<RankInfo> getRankings() {
        return rankings;
    }

    public RankInfo getRankingSelf() {
        return rankingSelf;
    }

    public void setRankings(List<RankInfo> rankings) {
        this.rankings = rankings;
    }

    public void setRankingSelf(RankInfo rankingSelf) {
        this.rankingSelf = rankingSelf;
    }
}
