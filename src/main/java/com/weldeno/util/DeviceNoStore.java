package com.weldeno.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 设备号的保存与读取（应用内部存储与外部存储各一份，外部的一份按平台 id 分文件，卸载重装后仍可找回），
 * 以及与之相关的文件读写和存储空间查询。
 */
public class DeviceNoStore {

    private static final String PREFS = "ch_device_no";
    private static final String KEY_DEVICE_NO = "device_no";
    private static final String EXTERNAL_DIR = "IxdeVelSDK";
    private static final String EXTERNAL_FILE_PREFIX = ".ch_device_no_";
    private static final String CACHE_DIR = "ch_cache";

    private DeviceNoStore() {
    }

    //========: 设备号

    public static String readInternal(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DEVICE_NO, null);
    }

    public static void saveInternal(Context context, String deviceNo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_DEVICE_NO, deviceNo).apply();
    }

    public static String readExternal(Context context, int platformId) {
        File file = externalFile(platformId);
        if (file == null || !file.exists() || !DeviceInfo.canReadExternalStorage()) {
            return null;
        }
        String content = readString(file.getAbsolutePath());
        return TextUtils.isEmpty(content) ? null : content.trim();
    }

    /**
     * @return 外部存储不可写时返回 false（调用方改存内部存储）
     */
    public static boolean saveExternal(Context context, String deviceNo, int platformId) {
        File file = externalFile(platformId);
        if (file == null || TextUtils.isEmpty(deviceNo) || !DeviceInfo.canWriteExternalStorage()
                || !DeviceInfo.hasStoragePermission(context)) {
            return false;
        }
        return write(file.getAbsolutePath(), deviceNo.getBytes(), false);
    }

    private static File externalFile(int platformId) {
        File root = Environment.getExternalStorageDirectory();
        return root == null ? null : new File(root, EXTERNAL_DIR + File.separator + EXTERNAL_FILE_PREFIX + platformId);
    }

    //========: 存储空间（字节）

    public static long getSdFreeSpace() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? 0 : freeSpace(dir.getPath());
    }

    public static long getRomFreeSpace() {
        return freeSpace(Environment.getDataDirectory().getPath());
    }

    private static long freeSpace(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    //========: 地址与文件

    /**
     * 账号列表页选中账号时回传的地址里的账号（参数 account）。
     */
    public static String getAccountFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter("account");
        } catch (Exception e) {
            return null;
        }
    }

    /** 缓存文件目录（应用外部缓存目录，不可用时为内部缓存目录）。 */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, CACHE_DIR).getAbsolutePath();
    }

    /** 确保文件所在目录存在。 */
    public static boolean prepareFilePath(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent == null || parent.exists() || parent.mkdirs();
    }

    public static String readString(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger2.logException(e, "DeviceNoStore", "readString", filePath);
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    public static boolean write(String filePath, byte[] data, boolean append) {
        FileOutputStream out = null;
        try {
            prepareFilePath(filePath);
            out = new FileOutputStream(filePath, append);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            Logger2.logException(e, "DeviceNoStore", "write", filePath);
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}
