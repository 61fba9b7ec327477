/*
 * Holds the app id and key read from manifest meta-data by AppInfoProvider.
 */
package com.weldeno.cache;

public class AppMetaInfo {
    public int appId;
    public String appKey;
}
