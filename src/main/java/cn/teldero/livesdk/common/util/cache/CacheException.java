/*
 * Unchecked exception that carries only a message, for reporting cache manager failures.
 */
package cn.teldero.livesdk.common.util.cache;

/**
 * 缓存管理器异常
 *
 */
public class CacheException extends RuntimeException {
    private static final long serialVersionUID = 6330641953592523314L;

    public CacheException(String msg) {
        super(msg);
    }
}
