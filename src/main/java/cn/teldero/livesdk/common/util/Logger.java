package cn.teldero.livesdk.common.util;

import android.util.Log;

/**
 * 直播SDK日志：调试模式（{@link #init(boolean, String)}）下输出 d/i 日志，w/e 日志始终输出。
 */
public class Logger {

    private static boolean sDebug = false;
    private static String sTag = "TeldeRoLive";

    public static void init(boolean debug, String tag) {
        sDebug = debug;
        if (tag != null && tag.length() > 0) {
            sTag = tag;
        }
    }

    public static void d(Object msg) {
        d(sTag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(sTag, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(sTag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(sTag, String.valueOf(msg));
    }

    public static void e(Object obj) {
        if (obj instanceof Throwable) {
            Log.e(sTag, String.valueOf(obj), (Throwable) obj);
        } else {
            Log.e(sTag, String.valueOf(obj));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(sTag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
