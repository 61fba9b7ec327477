package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;

import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.SourceInfo;
import com.ixdevel.mwsdk.internal.AssetUtils;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.weldeno.cache.SourceInfo2;
import com.weldeno.util.UserInfoParser;

import java.io.InputStream;
import java.util.UUID;

/**
 * 中间件配置：assets/ch_developer_config.properties (SDKParams, ChannelInfo) 与 assets/IxdeVelSDK/SourceInfo.xml
 */
public class InternalConfig {
    public static final String CONFIG_FILE = "ch_developer_config.properties";
    public static final String SOURCE_INFO_FILE = "IxdeVelSDK/SourceInfo.xml";

    private static InternalConfig instance;

    private SDKParams sdkParams = new SDKParams();
    private ChannelInfo channelInfo = ChannelInfo.create(null);
    private SourceInfo sourceInfo = new SourceInfo(0, 0, 0);
    private final String lifeID = UUID.randomUUID().toString().replace("-", "");

    private String deviceNo;
    private String chUserID;
    private String chUserName;

    private InternalConfig() {
    }

    public static InternalConfig getInstance() {
        if (instance == null) {
            instance = new InternalConfig();
        }
        return instance;
    }

    /**
     * 读取 assets 中的配置
     */
    public void load(Context context) {
        sdkParams = new SDKParams(AssetUtils.getProperties(context, CONFIG_FILE));
        channelInfo = ChannelInfo.create(sdkParams);
        LogUtil.debugLog("InternalConfig", channelInfo.toString());

        InputStream in = null;
        try {
            in = context.getAssets().open(SOURCE_INFO_FILE);
            SourceInfo2 info = UserInfoParser.parseUserInfo(in);
            sourceInfo = new SourceInfo(info.userId, info.sourceId, info.version);
        } catch (Exception e) {
            LogUtil.errorLog("InternalConfig", "read " + SOURCE_INFO_FILE + " error:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public int getAppId() {
        return channelInfo.getAppId();
    }

    public String getLifeID() {
        return lifeID;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getChUserID() {
        return chUserID;
    }

    public String getChUserName() {
        return chUserName;
    }

    /**
     * 记录渠道登录用户，注销时传 null
     */
    public void setChUser(String chUserID, String chUserName) {
        this.chUserID = chUserID;
        this.chUserName = chUserName;
    }

    // 设备上报的信息 (海外版、应用列表、陀螺仪、位置): 本地不使用
    public void setIsSeaSDK(int isSeaSDK) {
    }

    public void setAppNameList(String appNameList) {
    }

    public void setGyroscope(float[] gyroscope) {
    }

    public void setLatitude(String latitude) {
    }

    public void setLongitude(String longitude) {
    }
}
