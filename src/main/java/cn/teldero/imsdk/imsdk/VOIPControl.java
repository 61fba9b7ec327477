/*
 * Plain holder for a VOIP control payload with sender and receiver ids.
 */
package cn.teldero.imsdk.imsdk;

/**
 * VOIP控制命令
 */

public class VOIPControl {
    public byte[] content;
    public long sender;
    public long receiver;
}
