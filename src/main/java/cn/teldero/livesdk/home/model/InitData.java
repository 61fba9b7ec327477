/*
 * Carries the result of the init call. fastjson fills the fields from the JSON keys in @JSONField,
 * and the object can move between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the same eight fields in the same order, because a Parcel
 * is read back by position. Adding a field therefore means changing both. The nested user,
 * settings, link and IM objects travel as nested Parcelables.
 */
package cn.teldero.livesdk.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import cn.teldero.livesdk.generic.model.IMUserInfo;
import cn.teldero.livesdk.generic.model.Settings;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.generic.model.WebLinkConf;

@Keep
public class InitData implements Parcelable {
    @JSONField(name = "token")
    private String token;

    @JSONField(name = "userInfo")
    private UserInfo userInfo;

    @JSONField(name = "settings")
    private Settings settings;

    @JSONField(name = "to_coin_rate")
    private int coinRate;

    @JSONField(name = "links")
    private WebLinkConf linkConf;

    @JSONField(name = "imUserInfo")
    private IMUserInfo imInfo;

    @JSONField(name = "intermodal")
    private int intermodal;

    /**
     * The key is spelled exactly as the server sends it; changing the spelling leaves this field
     * unfilled.
     */
    @JSONField(name = "acount_system_id")
    private String intermodalId;

    public InitData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. intermodal comes back from a single byte,
     * so after a round trip it is always 0 or 1.
     */
    private InitData(final Parcel in) {
        token = in.readString();
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        settings = in.readParcelable(Settings.class.getClassLoader());
        coinRate = in.readInt();
        linkConf = in.readParcelable(WebLinkConf.class.getClassLoader());
        imInfo = in.readParcelable(IMUserInfo.class.getClassLoader());
        intermodal = in.readByte();
        intermodalId = in.readString();
    }

    /**
     * Parcelable needs this so Android can rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<InitData> CREATOR = new Creator<InitData>() {
        @Override
        public InitData createFromParcel(final Parcel source) {
            return new InitData(source);
        }

        @Override
        public InitData[] newArray(final int size) {
            return new InitData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(token);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(settings, flags);
        dest.writeInt(coinRate);
        dest.writeParcelable(linkConf, flags);
        dest.writeParcelable(imInfo, flags);
        // Only 1 is written as 1, and any other value, e.g. 2 or -1, becomes 0. isIntermodal gives
        // the same answer after a round trip, but the raw number may change.
        dest.writeByte((byte) (intermodal == 1 ? 1 : 0));
        dest.writeString(intermodalId);
    }

    /**
     * Leaves out intermodal and intermodalId.
     */
    @Override
    public String toString() {
        return "InitData{" +
                "token='" + token + '\'' +
                ", userInfo=" + userInfo +
                ", settings=" + settings +
                ", coinRate=" + coinRate +
                ", linkConf=" + linkConf +
                ", imUserInfo=" + imInfo +
                '}';
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Never returns less than 1. A response without to_coin_rate leaves the field at 0, and 0 or
     * any negative rate gives 1, so a caller dividing by it never divides by zero; a rate of 10
     * stays 10.
     */
    public int getCoinRate() {
        return Math.max(1, coinRate);
    }

    public WebLinkConf getLinkConf() {
        return linkConf;
    }

    public IMUserInfo getImUserInfo() {
        return imInfo;
    }

    public boolean isIntermodal() {
        return intermodal == 1;
    }

    public String getIntermodalId() {
        return intermodalId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setCoinRate(int coinRate) {
        this.coinRate = coinRate;
    }

    public void setLinkConf(WebLinkConf linkConf) {
        this.linkConf = linkConf;
    }

    public void setImUserInfo(IMUserInfo imUserInfo) {
        this.imInfo = imUserInfo;
    }

    public void setIntermodal(int intermodal) {
        this.intermodal = intermodal;
    }

    public void setIntermodalId(String intermodalId) {
        this.intermodalId = intermodalId;
    }
}
