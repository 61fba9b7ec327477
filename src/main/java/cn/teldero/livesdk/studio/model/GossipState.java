/*
 * Holds a gossip ban flag and its duration, which fastjson binds from the "is_prohibit" and
 * "prohibit_time" keys. @Keep stops code shrinking from removing or renaming the class.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GossipState {
    @JSONField(name = "is_prohibit")
    private boolean prohibited;

    @JSONField(name = "prohibit_time")
    private long duration;

    public boolean isProhibited() {
        return prohibited;
    }

    public long getDuration() {
        return duration;
    }

    public void setProhibited(boolean prohibited) {
        this.prohibited = prohibited;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
