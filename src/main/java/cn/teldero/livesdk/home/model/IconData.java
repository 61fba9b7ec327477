/*
 * Holds the icon settings from the icon/config call. fastjson fills its three fields from the JSON
 * keys named in @JSONField, and @Keep stops shrinking from removing or renaming them.
 */
package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class IconData {
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "audio_play_url")
    private String urlAudioPlay;
    @JSONField(name = "msg")
    private String msg;

    /**
     * Starts with Object's default text, the class name and hash, then puts each field on its own
     * tab-indented line.
     */
    @Override
    public String toString() {
        return super.toString() + "{\n" +
                "\ticon: " + icon + "\n" +
                "\taudio_play_url: " + urlAudioPlay + "\n" +
                "\tmsg: " + msg + "\n" +
                "}";
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrlAudioPlay() {
        return urlAudioPlay;
    }

    public void setUrlAudioPlay(String urlAudioPlay) {
        this.urlAudioPlay = urlAudioPlay;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
