/*
 * Carries the list of PlaybackInfo entries that fastjson binds from the "playback" JSON key, with
 * @Keep protecting it from code shrinking.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class StudioPlaybacks {
    @JSONField(name = "playback")
    private List<PlaybackInfo> playbacks;

    public List<PlaybackInfo> getPlaybacks() {
        return playbacks;
    }

    public void setPlaybacks(List<PlaybackInfo> playbacks) {
        this.playbacks = playbacks;
    }
}
