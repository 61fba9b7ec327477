/*
 * Carries two integers from the JSON keys u_rice and game_points and passes them through a Parcel,
 * writing and reading urice before gamepoints.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ExtendInfo implements Parcelable {
    @JSONField(name = "u_rice")
    private int urice;
    @JSONField(name = "game_points")
    private int gamepoints;

    public ExtendInfo() {
    }

    /**
     * Package-private and reached through CREATOR. It must read the two ints in the order
     * writeToParcel writes them, or the values swap.
     */
    ExtendInfo(Parcel source) {
        this.urice = source.readInt();
        this.gamepoints = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.urice);
        dest.writeInt(this.gamepoints);
    }

    /**
     * Lets Parcel reads, such as readParcelable in Goods, rebuild an ExtendInfo.
     */
    public static final Creator<ExtendInfo> CREATOR = new Creator<ExtendInfo>() {
        @Override
        public ExtendInfo createFromParcel(Parcel in) {
            return new ExtendInfo(in);
        }

        @Override
        public ExtendInfo[] newArray(int size) {
            return new ExtendInfo[size];
        }
    };

    public int getUrice() {
        return urice;
    }

    public void setUrice(int urice) {
        this.urice = urice;
    }

    public int getGamepoints() {
        return gamepoints;
    }

    public void setGamepoints(int gamepoints) {
        this.gamepoints = gamepoints;
    }
}
