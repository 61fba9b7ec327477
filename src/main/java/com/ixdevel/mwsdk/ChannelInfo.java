/*
 * Holds the middleware and channel settings, which create reads once from SDKParams and which are
 * exposed only through getters. create refuses a configuration whose CH_VERSION differs from the
 * built-in access version by throwing a RuntimeException. With null params it returns an instance
 * holding only default field values.
 */
package com.ixdevel.mwsdk;

import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.SDKParams;

public class ChannelInfo {

    /**
     * Compared as an exact string with CH_VERSION in create; IxdeVelSdk also parses it as a number
     * to choose code paths.
     */
    private String version = "1004002"; //接入版本

    /*中间键参数*/
    private int appId;
    private String appKey;
    private String sdkVersion; //SDK的版本

    /*渠道信息*/
    private String channelName;
    private int channelId;
    private String channelApplyId;

    /*其它参数*/
    private int mod;
    private String batchNumber;
    /**
     * 不为空，表示这个游戏是要登录授权的
     */
    private String authUrl;

    private ChannelInfo() {
    }

    public static ChannelInfo create(SDKParams params) {
        ChannelInfo r = null;

        if (params == null) {
            r = new ChannelInfo();
        } else {
            r = new ChannelInfo();

            // These three fields are read before the version check, but the object is never
            // returned when the check throws.
            r.appId = params.getInt("CH_APPID");
            r.appKey = params.getString("CH_APPKEY");
            r.authUrl = params.getString("CH_AUTH_URL");

            // 检查版本兼容性
            if (!params.getString("CH_VERSION").equals(r.version)) {
                throw new RuntimeException(String.format
                        ("请检查assets/ch_developer_config.properties 中的 'CH_VERSION' 是否和当前接入版本一致,当前版本为: %s", r.version));
            }

            r.sdkVersion = params.getString("CH_SDK_LOGIC_VERSION_CODE");
            r.channelId = params.getInt("CH_CHANNEL_ID");
            r.channelName = params.getString("CH_CHANNEL_NAME");
            r.channelApplyId = params.getString("CH_CHANNEL_APPLY_ID");
            r.mod = params.getInt("CH_MOD");
            r.batchNumber = params.getString("CH_BATCH_NUMBER");
        }

        return r;
    }

    public boolean isAutch() {
        // True whenever authUrl is non-empty; null or an empty string gives false.
        return !TextUtils.isEmpty(authUrl);
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getVersion() {
        return version;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getMod() {
        return mod;
    }

    public String getChannelApplyId() {
        return channelApplyId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    @Override
    public String toString() {
        // authUrl and batchNumber are left out of this text.
        return String.format("中间键信息_appId:%s, appKey:%s, version:%s;" +
                        "  渠道sdk信息_channelName:%s, channelId:%s, sdkVersion:%s, channelApplyId:%s, mod:%s",
                appId, appKey, version, channelName, channelId, sdkVersion, channelApplyId, mod);
    }
}
