package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 直播间的一路播放地址（label 如 "audio"、清晰度名称，url 为播放地址）。
 */
@Keep
public class PlaybackInfo implements Parcelable {
    @JSONField(name = "label")
    private String label;
    @JSONField(name = "url")
    private String url;

    public PlaybackInfo() {
    }

    protected PlaybackInfo(Parcel in) {
        label = in.readString();
        url = in.readString();
    }

    public static final Creator<PlaybackInfo> CREATOR = new Creator<PlaybackInfo>() {
        @Override
        public PlaybackInfo createFromParcel(Parcel in) {
            return new PlaybackInfo(in);
        }

        @Override
        public PlaybackInfo[] newArray(int size) {
            return new PlaybackInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(url);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PlaybackInfo{label='" + label + "', url='" + url + "'}";
    }
}
