/*
 * Holds user id, source id and version parsed from the SourceInfo.xml asset.
 */
package com.weldeno.cache;

public class SourceInfo2 {
    public int userId;
    public int sourceId;
    public float version;

    public SourceInfo2() {
    }
}
