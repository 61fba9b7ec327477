/*
 * Holds eight web, audio and websocket addresses that fastjson fills from snake_case JSON keys,
 * and passes them between Android components as a Parcel. Each field has a plain getter and setter
 * with no checks, so any of them may be null. The one ordering rule is that writeToParcel and the
 * Parcel constructor must handle the eight strings in the same sequence.
 */
package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class WebLinkConf implements Parcelable {

	/**
	 * Declared first but written last in the Parcel; the order of field declarations has no effect
	 * on the parcel layout.
	 */
	@JSONField(name = "chest_weburl")
	private String chestWebUrl; // 开宝箱

	@JSONField(name = "audio_play_url")
	private String audioPlayUrl; //音频播放地址

	@JSONField(name = "websocket_url")
	private String websocketUrl; //websocket地址

	@JSONField(name = "insideweb_url")
	private String insidewebUrl; //房间内web链接

	@JSONField(name = "help_weburl")
	private String helpWebUrl; //帮助链接

	@JSONField(name = "event_weburl")
	private String eventWebUrl; //房间内活动链接

	@JSONField(name = "notice_weburl")
	private String noticeWebUrl; //房间内公告链接

	@JSONField(name = "message_weburl")
	private String msgWebUrl; //房间内留言板

	public WebLinkConf() {
	}

	public String getChestWebUrl() {
		return chestWebUrl;
	}

	public void setChestWebUrl(String chestWebUrl) {
		this.chestWebUrl = chestWebUrl;
	}

	public String getAudioPlayUrl() {
		return audioPlayUrl;
	}

	public void setAudioPlayUrl(String audioPlayUrl) {
		this.audioPlayUrl = audioPlayUrl;
	}

	public String getWebsocketUrl() {
		return websocketUrl;
	}

	public void setWebsocketUrl(String websocketUrl) {
		this.websocketUrl = websocketUrl;
	}

	public String getInsidewebUrl() {
		return insidewebUrl;
	}

	public void setInsidewebUrl(String insidewebUrl) {
		this.insidewebUrl = insidewebUrl;
	}

	public String getHelpWebUrl() {
		return helpWebUrl;
	}

	public void setHelpWebUrl(String helpWebUrl) {
		this.helpWebUrl = helpWebUrl;
	}

	public String getEventWebUrl() {
		return eventWebUrl;
	}

	public void setEventWebUrl(String eventWebUrl) {
		this.eventWebUrl = eventWebUrl;
	}

	public String getNoticeWebUrl() {
		return noticeWebUrl;
	}

	public void setNoticeWebUrl(String noticeWebUrl) {
		this.noticeWebUrl = noticeWebUrl;
	}

	public String getMsgWebUrl() {
		return msgWebUrl;
	}

	public void setMsgWebUrl(String msgWebUrl) {
		this.msgWebUrl = msgWebUrl;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go out in a fixed order, from audioPlayUrl to chestWebUrl. Adding or reordering
		// a field needs the same change in the Parcel constructor, or values will be read into the
		// wrong fields.
		dest.writeString(this.audioPlayUrl);
		dest.writeString(this.websocketUrl);
		dest.writeString(this.insidewebUrl);
		dest.writeString(this.helpWebUrl);
		dest.writeString(this.eventWebUrl);
		dest.writeString(this.noticeWebUrl);
		dest.writeString(this.msgWebUrl);
		dest.writeString(this.chestWebUrl);
	}

	/**
	 * Reads the eight strings back in the order writeToParcel wrote them; a field written as null
	 * reads back as null.
	 */
	private WebLinkConf(Parcel in) {
		this.audioPlayUrl = in.readString();
		this.websocketUrl = in.readString();
		this.insidewebUrl = in.readString();
		this.helpWebUrl = in.readString();
		this.eventWebUrl = in.readString();
		this.noticeWebUrl = in.readString();
		this.msgWebUrl = in.readString();
		this.chestWebUrl = in.readString();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel; newArray returns an array whose slots
	 * are all null.
	 */
	public static final Creator<WebLinkConf> CREATOR = new Creator<WebLinkConf>() {
		@Override
		public WebLinkConf createFromParcel(Parcel source) {
			return new WebLinkConf(source);
		}

		@Override
		public WebLinkConf[] newArray(int size) {
			return new WebLinkConf[size];
		}
	};
}
