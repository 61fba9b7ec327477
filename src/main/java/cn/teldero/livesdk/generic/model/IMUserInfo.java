package cn.teldero.livesdk.generic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * IM 通道的用户信息（game/init 的 imUserInfo）：IM 用户ID、令牌、端口。
 */
@Keep
public class IMUserInfo implements Parcelable {
    @JSONField(name = "uid")
    private int uid = -1;
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "port")
    private int port;

    public IMUserInfo() {
    }

    protected IMUserInfo(Parcel in) {
        uid = in.readInt();
        token = in.readString();
        port = in.readInt();
    }

    public static final Creator<IMUserInfo> CREATOR = new Creator<IMUserInfo>() {
        @Override
        public IMUserInfo createFromParcel(Parcel in) {
            return new IMUserInfo(in);
        }

        @Override
        public IMUserInfo[] newArray(int size) {
            return new IMUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(token);
        dest.writeInt(port);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "IMUserInfo{uid=" + uid + ", port=" + port + '}';
    }
}
