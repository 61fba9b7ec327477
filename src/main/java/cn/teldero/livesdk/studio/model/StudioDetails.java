/*
 * Holds one live room's details decoded from JSON by fastjson, whose field annotations map wire
 * keys such as room_id onto fields, and carries them between Android components as a Parcelable.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them, so the
 * two change together. The playback list feeds two derived views: the audio URL and a label-to-URL
 * map of the remaining entries. The other members are unvalidated getters and setters.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import cn.teldero.livesdk.common.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class StudioDetails implements Parcelable {
    @JSONField(name = "room_id")
    private String id;
    @JSONField(name = "room_title")
    private String title;
    @JSONField(name = "category_id")
    private String cateId;
    @JSONField(name = "room_notice")
    private String roomNotice;
    @JSONField(name = "room_type")
    private String roomType;
    @JSONField(name = "status")
    private int status;
    /**
     * The JSON key "cover" fills thumbnail while "cover_thumbnail" fills cover, so getThumbnail
     * returns the "cover" value and getCover the "cover_thumbnail" value.
     */
    @JSONField(name = "cover")
    private String thumbnail;
    @JSONField(name = "cover_thumbnail")
    private String cover;
    @JSONField(name = "score")
    private int score;

    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "watch_num")
    private long watchCount;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "anchor_user_id")
    private String account;

    @JSONField(name = "playback")
    private List<PlaybackInfo> playbacks;

    private AnchorInfo anchor;

    /**
     * Lets callers, and deserializers that need a no-argument constructor, create an empty
     * instance to fill field by field.
     */
    public StudioDetails() {
    }

    /**
     * Reads values in the same order and with the same types writeToParcel used; any mismatch
     * shifts every later field and yields a corrupted object.
     */
    protected StudioDetails(Parcel in) {
        id = in.readString();
        title = in.readString();
        cateId = in.readString();
        roomNotice = in.readString();
        roomType = in.readString();
        status = in.readInt();
        thumbnail = in.readString();
        cover = in.readString();
        score = in.readInt();
        nickname = in.readString();
        watchCount = in.readLong();
        avatar = in.readString();
        account = in.readString();
        // Pairs with writeTypedList, so a null list written there comes back as null here rather
        // than as an empty list.
        playbacks = in.createTypedArrayList(PlaybackInfo.CREATOR);
        // The class loader lets the framework locate AnchorInfo's creator; a null anchor written
        // by writeParcelable reads back as null.
        anchor = in.readParcelable(AnchorInfo.class.getClassLoader());
    }

    public static final Creator<StudioDetails> CREATOR = new Creator<StudioDetails>() {
        @Override
        public StudioDetails createFromParcel(Parcel in) {
            return new StudioDetails(in);
        }

        @Override
        public StudioDetails[] newArray(int size) {
            return new StudioDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cateId);
        dest.writeString(roomNotice);
        dest.writeString(roomType);
        dest.writeInt(status);
        dest.writeString(thumbnail);
        dest.writeString(cover);
        dest.writeInt(score);
        dest.writeString(nickname);
        dest.writeLong(watchCount);
        dest.writeString(avatar);
        dest.writeString(account);
        // Writes the element count and then each element through its own writeToParcel, matched by
        // createTypedArrayList in the constructor.
        dest.writeTypedList(playbacks);
        dest.writeParcelable(anchor, flags);
    }

    @NonNull
    public String getPlaybackAudio() {
        // Returns the URL of the first entry whose label equals "audio" exactly (case-sensitive),
        // passed through StringUtils.value; later "audio" entries are ignored.
        if ((playbacks != null) && !playbacks.isEmpty()) {
            PlaybackInfo pi;
            for (Iterator<PlaybackInfo> iterator = playbacks.iterator(); iterator.hasNext(); ) {
                pi = iterator.next();
                if (TextUtils.equals("audio", pi.getLabel())) {
                    return StringUtils.value(pi.getUrl());
                }
            }
        }
        // Reached when the list is null, empty, or has no "audio" entry.
        return "";
    }

    @NonNull
    public Map<String, String> getPlaybackVideos() {
        // A fresh map on every call, empty when there are no playbacks, so callers may change it
        // without touching this object.
        Map<String, String> dict = new HashMap<>();
        if ((playbacks != null) && !playbacks.isEmpty()) {
            String label;
            for (PlaybackInfo pi : playbacks) {
                label = pi.getLabel();
                // Entries with a null or empty label, the "audio" entry and entries with no URL
                // are skipped. Example: entries audio→a, hd→x, ""→y and sd→"" give {hd=x}; if two
                // entries share a label, the later URL wins because put overwrites.
                if (TextUtils.isEmpty(label)) {
                    continue;
                }
                if (TextUtils.equals("audio", label)) {
                    continue;
                }
                if (!TextUtils.isEmpty(pi.getUrl())) {
                    dict.put(label, pi.getUrl());
                }
            }
        }
        return dict;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCateId() {
        return cateId;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public String getRoomType() {
        return roomType;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getScore() {
        return score;
    }

    public String getNickname() {
        return nickname;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in getPlaybackAudio and
     * getPlaybackVideos.
     */
    public List<PlaybackInfo> getPlaybacks() {
        return playbacks;
    }

    public AnchorInfo getAnchor() {
        return anchor;
    }

    public String getCover() {
        return cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * A null list is allowed; both derived playback methods then return their empty results.
     */
    public void setPlaybacks(List<PlaybackInfo> playbacks) {
        this.playbacks = playbacks;
    }

    public void setAnchor(AnchorInfo anchor) {
        this.anchor = anchor;
    }
}
