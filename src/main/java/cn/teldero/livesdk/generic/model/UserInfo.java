/*
 * A user record that maps JSON keys onto fields through fastjson annotations and can be passed
 * between Android components as a Parcelable. Callers read and change it through plain getters and
 * setters. The exceptions are setCoin and setPoint, which ignore negative values. Parcelling
 * writes every field in a fixed order, and the Parcel constructor must read them back in that same
 * order.
 */
package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息
 */
@Keep
public class UserInfo implements Parcelable {

	@JSONField(name = "app_id")
	private String appId;

	@JSONField(name = "nickname")
	private String nickname;

	@JSONField(name = "avatar")
	private String avatar;

	@JSONField(name = "sex")
	private int sex;

	@JSONField(name = "birthday")
	private int birthday;

	@JSONField(name = "is_anchor")
	private boolean isAnchor;

	@JSONField(name = "room_id")
	private String roomId;

	@JSONField(name = "user_id")
	private String userId;

	/**
	 * Starts at -1 and only setCoin(>= 0) replaces it, so -1 remains when no non-negative coin
	 * value has been set through the setter.
	 */
	@JSONField(name = "u_coin")
	private int coin = -1;

	/**
	 * Same rule as coin: -1 stays until setPoint receives a value of 0 or more.
	 */
	@JSONField(name = "point")
	private long point = -1L;

	// 游戏币
	@JSONField(name = "game_coin")
	private int gameCoinIngot;

	// 优米
	@JSONField(name = "u_rice")
	private int uRice;

	// 游戏积分
	@JSONField(name = "game_points")
	private int gamePoints;

	@JSONField(name = "contribute")
	private int contribute;

	@JSONField(name = "modify_nickname_time")
	private int modifyNameTime;

	public UserInfo() {
	}

	public String getAppId() {
		return appId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getSex() {
		return sex;
	}

	public int getBirthday() {
		return birthday;
	}

	public boolean isAnchor() {
		return isAnchor;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getUserId() {
		return userId;
	}

	public int getCoin() {
		return coin;
	}

	public long getPoint() {
		return point;
	}

	public int getContribute() {
		return contribute;
	}

	public int getModifyNameTime() {
		return modifyNameTime;
	}

	public int getGameCoinIngot() {
		return gameCoinIngot;
	}

	public int getURice() {
		return uRice;
	}

	public int getGamePoints() {
		return gamePoints;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public void setAnchor(boolean anchor) {
		isAnchor = anchor;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Negative input is dropped without error: setCoin(-5) keeps the previous value, which is -1
	 * on a new object, while setCoin(0) stores 0.
	 */
	public void setCoin(int coin) {
		if (coin >= 0) {
			this.coin = coin;
		}
	}

	public void setPoint(long point) {
		if (point >= 0) {
			this.point = point;
		}
	}

	public void setContribute(int contribute) {
		this.contribute = contribute;
	}

	public void setModifyNameTime(int modifyNameTime) {
		this.modifyNameTime = modifyNameTime;
	}

	public void setGameCoinIngot(int gameCoinIngot) {
		this.gameCoinIngot = gameCoinIngot;
	}

	public void setURice(int uRice) {
		this.uRice = uRice;
	}

	public void setGamePoints(int gamePoints) {
		this.gamePoints = gamePoints;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in UserInfo(Parcel) field by field.
	 * Inserting, removing or reordering one side alone shifts every later value. The boolean
	 * travels as a byte, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.appId);
		dest.writeString(this.nickname);
		dest.writeString(this.avatar);
		dest.writeInt(this.sex);
		dest.writeInt(this.birthday);
		dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
		dest.writeString(this.roomId);
		dest.writeString(this.userId);
		dest.writeInt(this.coin);
		dest.writeLong(this.point);
		dest.writeInt(this.contribute);
		dest.writeInt(this.modifyNameTime);
		dest.writeInt(this.gameCoinIngot);
		dest.writeInt(this.uRice);
		dest.writeInt(this.gamePoints);
	}

	/**
	 * Fields are assigned directly rather than through the setters, so a coin or point of -1
	 * written by writeToParcel comes back as -1.
	 */
	protected UserInfo(Parcel in) {
		this.appId = in.readString();
		this.nickname = in.readString();
		this.avatar = in.readString();
		this.sex = in.readInt();
		this.birthday = in.readInt();
		// Any non-zero byte reads as true, which matches the 1 written for true.
		this.isAnchor = in.readByte() != 0;
		this.roomId = in.readString();
		this.userId = in.readString();
		this.coin = in.readInt();
		this.point = in.readLong();
		this.contribute = in.readInt();
		this.modifyNameTime = in.readInt();
		this.gameCoinIngot = in.readInt();
		this.uRice = in.readInt();
		this.gamePoints = in.readInt();
	}

	/**
	 * Parcelable requires this static CREATOR. createFromParcel delegates to the protected Parcel
	 * constructor.
	 */
	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	@Override
	public String toString() {
		return "UserInfo{" +
				"appId='" + appId + '\'' +
				", nickname='" + nickname + '\'' +
				", avatar='" + avatar + '\'' +
				", sex=" + sex +
				", birthday=" + birthday +
				", isAnchor=" + isAnchor +
				", roomId='" + roomId + '\'' +
				", userId='" + userId + '\'' +
				", coin=" + coin +
				", point=" + point +
				", uRice='" + uRice + '\'' +
				", gamePoints='" + gamePoints + '\'' +
				", contribute=" + contribute +
				", modifyNameTime=" + modifyNameTime +
				", gameCoinIngot=" + gameCoinIngot +
				'}';
	}
}
