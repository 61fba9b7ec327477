/*
 * Holds the settings that fastjson fills from integer JSON fields, plus a local boolean override,
 * and carries them across an Android Parcel. isAutoPlayNoWlan merges the server value with the
 * local override.
 */
package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 配置类
 */
@Keep
public class Settings implements Parcelable {

	@JSONField(name = "internet")
	private int isAutoPlay; //是否非wifi网络自动播放

	@JSONField(name = "small_window")
	private int isSmallWindow; //是否开启小窗口

	@JSONField(name = "backstage")
	private int isBackstage;

	/**
	 * Has no JSON name annotation; it is set through enableAutoplayNoWlan or the Parcel
	 * constructor.
	 */
	private boolean autoPlayNoWlan;

	public Settings() {
	}

	public boolean isAutoPlayNoWlan() {
		// True when either the local override is set or the JSON value is exactly 1. For example,
		// isAutoPlay 2 with the override false gives false.
		return autoPlayNoWlan || isAutoPlay == 1;
	}

	public int getIsAutoPlay() {
		return isAutoPlay;
	}

	public void setIsAutoPlay(int isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public int getIsSmallWindow() {
		return isSmallWindow;
	}

	/**
	 * 是否自动播放资源
	 */
	public void enableAutoplayNoWlan(boolean autoplayNoWlan) {
		this.autoPlayNoWlan = autoplayNoWlan;
	}

	public void setIsSmallWindow(int isSmallWindow) {
		this.isSmallWindow = isSmallWindow;
	}

	public int getIsBackstage() {
		return isBackstage;
	}

	public void setIsBackstage(int isBackstage) {
		this.isBackstage = isBackstage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor: three ints, then the
		// boolean as one byte.
		dest.writeInt(this.isAutoPlay);
		dest.writeInt(this.isSmallWindow);
		dest.writeInt(this.isBackstage);
		dest.writeByte(this.autoPlayNoWlan ? (byte) 1 : (byte) 0);
	}

	private Settings(Parcel in) {
		this.isAutoPlay = in.readInt();
		this.isSmallWindow = in.readInt();
		this.isBackstage = in.readInt();
		// Any nonzero byte reads back as true.
		this.autoPlayNoWlan = in.readByte() != 0;
	}

	public static final Creator<Settings> CREATOR = new Creator<Settings>() {
		@Override
		public Settings createFromParcel(Parcel source) {
			return new Settings(source);
		}

		@Override
		public Settings[] newArray(int size) {
			return new Settings[size];
		}
	};
}
