/*
 * Holds one anchor's profile and counters. Fastjson fills it from JSON through field-name
 * mappings, and it is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must list the fields in the same order, and CREATOR is how the platform
 * rebuilds an instance from a Parcel. Other code reads and changes values only through the plain
 * getters and setters.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class AnchorInfo implements Parcelable {
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "nickname")
    private String nickname;
    /**
     * The value under the JSON key fans_num is stored in follows and returned by getFollows.
     */
    @JSONField(name = "fans_num")
    private int follows;
    @JSONField(name = "hits")
    private int hits;
    /**
     * The JSON key liked is bound to following, which is read through isFollowing.
     */
    @JSONField(name = "liked")
    private boolean following;
    @JSONField(name = "ranks")
    private int ranks;
    @JSONField(name = "fire_val")
    private int firePoints;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "watch_num")
    private int watchNum;

    /**
     * Unlike every other field here, account has no JSONField mapping, but it is still written to
     * and read from the Parcel.
     */
    private String account;

    public AnchorInfo() {
    }

    @Override
    public String toString() {
        return "AnchorInfo{" +
                "account='" + account + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", follows=" + follows +
                ", hits=" + hits +
                ", following=" + following +
                ", ranks=" + ranks +
                ", firePoints=" + firePoints +
                ", description='" + description + '\'' +
                ", watchNum=" + watchNum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean following is written as one byte, 1 for true and 0 for false. account goes after
     * firePoints and before description, not in declaration order, and the constructor below
     * relies on exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.follows);
        dest.writeInt(this.hits);
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ranks);
        dest.writeInt(this.firePoints);
        dest.writeString(this.account);
        dest.writeString(this.description);
        dest.writeInt(this.watchNum);
    }

    /**
     * Reads values back in the order writeToParcel wrote them. Swapping two reads of the same type
     * would quietly put values into the wrong fields rather than fail. Any non-zero byte is taken
     * as following.
     */
    protected AnchorInfo(Parcel in) {
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.follows = in.readInt();
        this.hits = in.readInt();
        this.following = in.readByte() != 0;
        this.ranks = in.readInt();
        this.firePoints = in.readInt();
        this.account = in.readString();
        this.description = in.readString();
        this.watchNum = in.readInt();
    }

    /**
     * Required by Parcelable so the platform can rebuild AnchorInfo instances and arrays from a
     * Parcel.
     */
    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel source) {
            return new AnchorInfo(source);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFollows() {
        return follows;
    }

    public int getHits() {
        return hits;
    }

    public int getRanks() {
        return ranks;
    }

    public int getFirePoints() {
        return firePoints;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setRanks(int ranks) {
        this.ranks = ranks;
    }

    public void setFirePoints(int firePoints) {
        this.firePoints = firePoints;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }
}
