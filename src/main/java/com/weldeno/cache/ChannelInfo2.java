/*
 * Receives the cached city and location pair from IpLocator.fillLocationInfo.
 */
package com.weldeno.cache;

public class ChannelInfo2 {
    public String channelId;
    public String channelName;
    public String channelKey;

    public ChannelInfo2() {}
}
