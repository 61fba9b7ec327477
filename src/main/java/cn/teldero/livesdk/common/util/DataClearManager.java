package cn.teldero.livesdk.common.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的统计与清理。
 */
public class DataClearManager {

    /** 清除应用的内部与外部缓存目录 */
    public static void cleanAppCacheData(Context context) {
        if (context == null) {
            return;
        }
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    /** 缓存大小，如 "0MB"、"12.5KB"、"3.2MB" */
    public static String getCacheDirSizeStr(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    static String formatSize(long size) {
        if (size <= 0) {
            return "0MB";
        }
        double kb = size / 1024d;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", gb);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            //noinspection ResultOfMethodCallIgnored
            child.delete();
        }
    }
}
