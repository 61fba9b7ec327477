/*
 * Collects what one HTTP request needs: a URL built on the channel's auth URL, a timeout, and a
 * string map of form parameters. The constructor fills the map with channel, device and source
 * defaults. setAppInfo and setChUserInfo add network, device and channel-user fields only when
 * they are called. HttpClient later signs and encodes the map returned by getData.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.os.Build;
import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.DeviceUtils2;
import com.ixdevel.mwsdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class Params {

    private String url;
    private int timeOut;
    private ChannelInfo channelInfo;
    private Map<String, String> dataMap;

    public Params() {
        channelInfo = InternalConfig.getInstance().getChannelInfo();
        dataMap = new HashMap<>();
        // The default timeout is 10 * 1000 = 10000 until setTimeOut replaces it.
        timeOut = 10 * 1000;
        // setDefault must run after channelInfo and dataMap are assigned, since it reads the first
        // and writes the second.
        setDefault();
    }

    //设置连接参数
    public void setUrl(String url) {
        // The argument is a path appended to the auth URL each time, so calling this twice
        // replaces the URL rather than stacking the prefix.
        this.url = channelInfo.getAuthUrl() + url;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeOut() {
        return timeOut;
    }

    //设置应用参数
    public Map<String, String> getData() {
        // Returns the live map, not a copy, and HttpClient.getBodyParameter adds its signature
        // entry to it.
        return dataMap;
    }

    public void setData(Map<String, String> data) {
        // Replaces the whole map, which drops the defaults written by the constructor unless the
        // new map already holds them.
        dataMap = data;
    }

    /**
     * 设置KeyValue
     */
    public void setKV(String key, String value) {
        // Null or empty values are stored as an empty string, so this method never puts a null
        // value into the map.
        dataMap.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    public void setKV(String key, int value) {
        setKV(key, String.valueOf(value));
    }


    /**
     * 设置当前上网信息
     */
    public void setAppInfo() {
        setKV("", NetworkUtils.getNetworkType(CHPlatform.getInstance().getContext()));
        setKV("", DeviceUtils2.getOperatorType(CHPlatform.getInstance().getContext()));
        setKV("mac", DeviceUtils2.getMacAddress(CHPlatform.getInstance().getContext()));
        setKV("imei", DeviceUtils2.getDeviceSerial(CHPlatform.getInstance().getContext()));
        setKV("", Build.BRAND + ":" + Build.MODEL);
        setKV("", Build.VERSION.SDK_INT);

    }

    /**
     * 设置channel的userId和userName
     */
    public void setChUserInfo() {
        setKV("", InternalConfig.getInstance().getChUserID());
        setKV("", InternalConfig.getInstance().getChUserName());
    }

    private void setDefault() {
        setKV("", channelInfo.getAppId());
        setKV("pfid", channelInfo.getChannelId());
        setKV("", InternalConfig.getInstance().getDeviceNo());
        setKV("", channelInfo.getVersion());
        setKV("", channelInfo.getSdkVersion());
        setKV("", DeviceUtils2.getTimestamp());
        setKV("", InternalConfig.getInstance().getSourceInfo().getUserId());
        setKV("", InternalConfig.getInstance().getSourceInfo().getSourceId());
        setKV("mod", channelInfo.getMod());
        setKV("lifeid", InternalConfig.getInstance().getLifeID());
        setKV("spfid", channelInfo.getChannelApplyId());
        setKV("", channelInfo.getBatchNumber());
        setKV("", "" + InternalConfig.getInstance().getSourceInfo().getVersion());
    }
}
