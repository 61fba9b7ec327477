package com.ixdevel.mwsdk;

/**
 * 渠道包来源信息，读自 assets/IxdeVelSDK/SourceInfo.xml (&lt;UserID&gt;, &lt;SourceID&gt;, &lt;Version&gt;)
 */
public class SourceInfo {
    private int userId;
    private int sourceId;
    private float version;

    public SourceInfo(int userId, int sourceId, float version) {
        this.userId = userId;
        this.sourceId = sourceId;
        this.version = version;
    }

    public int getUserId() {
        return userId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public float getVersion() {
        return version;
    }
}
