/*
 * Keeps one process-wide base time in milliseconds, set on first read or on reset.
 */
package com.weldeno.moduel.bury;

/**
 * 埋点基准时间，首次取用时初始化
 */
public class BuryClock {
    private static long baseTime;

    public static long getBaseTime() {
        // Zero means not yet set.
        if (baseTime == 0) {
            baseTime = System.currentTimeMillis();
        }
        return baseTime;
    }

    public static String getBaseTimeString() {
        return String.valueOf(getBaseTime());
    }

    public static void resetBaseTime() {
        baseTime = System.currentTimeMillis();
    }
}
