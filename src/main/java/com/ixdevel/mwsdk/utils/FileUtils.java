/*
 * Stores and retrieves a per-app device number as a small text file, and also offers general text
 * file reading, writing and recursive deletion. saveDeviceFile and readDeviceFile pick the storage
 * directory the same way: a hidden ".com.mwsdk.device" folder on external storage when it is
 * readable or writable, mounted and write permission is granted, otherwise the app's internal
 * files directory. Both use the file name "<appId>_device.dat", and saving goes through
 * writeDeviceFile and writeTextFile. readDeviceNo only ever looks in the internal files directory.
 */
package com.ixdevel.mwsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {



    /**
     * Tag used for every LogUtil.errorLog message in this class.
     */
    private static final String TAG = FileUtils.class.getSimpleName();


    /**
     * Creates the missing parent directories of a path, but only when the file itself does not
     * exist yet; empty or null paths and paths without a parent are ignored.
     */
    public static void createParentDirs(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                File file2 = file.getParentFile();
                if (file2 != null) {
                    file2.mkdirs();
                }
            }
        }
    }
    
    /**
     * Returns the file's content with line breaks removed and the whole result trimmed. For
     * example, "ab\ncd\n" becomes "abcd". Returns null when the path is not an existing regular
     * file.
     */
    public static String readTextFile(String filePath) {
        StringBuilder sb = null;
        String s = null;
        try {
            File file = new File(filePath);
            if(file.isFile() && file.exists()){
                InputStreamReader read = new InputStreamReader(new FileInputStream(file),"UTF-8");
                BufferedReader reader = new BufferedReader(read);
                sb = new StringBuilder();
                String temp = null;
                // readLine strips line terminators, so lines are joined with no separator.
                while((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }
                reader.close();
                read.close();
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "readTxtFile error:" + e.getMessage());
        }
        // sb is only set once the file was found and opened, so a missing file yields null rather
        // than an empty string.
        if (null != sb) {
            s = sb.toString().trim();
        }
        return s;
    }
    
    /**
     * Returns true only when the bytes were written and flushed. Empty or null path or data
     * returns false without touching the disk.
     */
    public static boolean writeTextFile(String filePath, String data, boolean isAppend) {
        FileOutputStream outputStream = null;
        
        boolean isWriteSuccess = false;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(data)) {
            File file = new File(filePath);
            try {
                // Parent directories must exist before createNewFile, otherwise it throws
                // IOException.
                createParentDirs(filePath);
                if (!file.exists()) {
                    boolean ret = file.createNewFile();
                    if (!ret) {
                        LogUtil.errorLog(TAG, "writeFile createNewFile failed");
                        return isWriteSuccess;
                    }
                }
                
                // Any existing content gets a leading comma before the new data. For example, a
                // file holding "a" plus data "b" in append mode ends up as "a,b".
                if (file.length() > 0) {
                    data = "," + data;
                }
                
                // isAppend chooses between appending to the file and truncating it.
                outputStream = new FileOutputStream(file, isAppend);
                outputStream.write(data.getBytes());
                outputStream.flush();
                isWriteSuccess = true;
                
            } catch (IOException e) {
                // When writing fails, the file is deleted so that no partly written value remains.
                LogUtil.errorLog(TAG, "writeFile error:" + e.getMessage());
                /* 异常，删除该文件 */
                file.delete();
            } finally {
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            LogUtil.errorLog(TAG, "writeFile params null");
        }
        return isWriteSuccess;
    }


    /**
     * Finds the device file for appId in the chosen storage directory and returns its trimmed
     * text, or null when no listed file name contains "<appId>_device" or any step throws.
     */
    public static String readDeviceFile(Context mContext, int appId) {
        String result = null;
        try {
            File dirFiles = null;
            // Internal storage is used only when the external storage root is neither readable nor
            // writable. A readable root that is not mounted, or lacks permission, leaves dirFiles
            // null.
            if (Environment.getExternalStorageDirectory().canWrite()
                    || Environment.getExternalStorageDirectory().canRead()) {
                // 外部存储
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                        hasStoragePermission(mContext)) {
                    dirFiles = new File(Environment.getExternalStorageDirectory(),
                            ".com.mwsdk.device");
                    
                }
            } else {
                // 内部存储
                dirFiles = mContext.getFilesDir();
            }
            String[] files = dirFiles.list();
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // This is a substring match on names. For example, appId 7 matches
                    // "7_device.dat", but the path that is read is always rebuilt as
                    // "7_device.dat".
                    if (files[i].contains(appId+"_device")) {
                    
                        String readPath = dirFiles.getAbsolutePath() + File.separator
                                + appId+"_device.dat";
                        return readTextFile(readPath);
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Persists deviceNo for appId in the same directory that readDeviceFile searches. An empty
     * deviceNo is rejected and any exception is only logged.
     */
    public static void saveDeviceFile(Context mContext, String deviceNo, int appId) {
        if (TextUtils.isEmpty(deviceNo)) {
            LogUtil.errorLog(TAG, "saveDeviceFilePath deviceNo null");
            return;
        }
        try {
            File dirFiles = null;
            if (Environment.getExternalStorageDirectory().canWrite()
                    || Environment.getExternalStorageDirectory().canRead()) {
                // 外部存储
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                        hasStoragePermission(mContext)) {
                    dirFiles = new File(Environment.getExternalStorageDirectory(),
                            ".com.mwsdk.device");
                    
                }
            } else {
                // 内部存储
                dirFiles = mContext.getFilesDir();
            }
            
            String savePath = dirFiles.getAbsolutePath() + File.separator
                    +appId+"_device.dat";
            writeDeviceFile(deviceNo, dirFiles, savePath);
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "saveDeviceFilePath Exception:" + e.getCause());
        }
    }


    /**
     * Reads "<appId>_device.dat" from internal storage only, building the path by hand when
     * getFilesDir returns null.
     */
    public static String readDeviceNo(Context mContext, int appId) {
        File dirFiles = mContext.getFilesDir();
        String dirPath = dirFiles == null ? "/data/data/" + mContext.getPackageName() + "/files/"
                : dirFiles.getAbsolutePath();
        String readPath = dirPath + File.separator
                + appId+"_device.dat";
        return readTextFile(readPath);
    }

    /**
     * Writes the device number only if no device file exists yet, so the first saved value is kept
     * and later calls do not overwrite it.
     */
    private static void writeDeviceFile(String deviceNo, File dirFiles, String savePath) {
        if (!dirFiles.exists()) {// 文件夹不存在就创建后写入
            // If mkdirs fails, nothing is written and only a log entry records it.
            boolean ret = dirFiles.mkdirs();
            if (ret) {
                writeTextFile(savePath, deviceNo, false);
            } else {
                LogUtil.errorLog(TAG, "saveDeviceFilePath mkdirs failed");
            }
        } else {// 如果文件夹存在,判断文件是否存在
            File deviceFile = new File(savePath);
            if (!deviceFile.exists()) {
                writeTextFile(savePath, deviceNo, false);
            }
        }
    }

    /**
     * 是否有 外部存储(sdcard)读写权限
     */
    private static boolean hasStoragePermission(Context context) {
        // Passes when either the calling process or this app holds WRITE_EXTERNAL_STORAGE.
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Deletes a file, or a directory together with everything under it. Children go first because
     * File.delete does not remove non-empty directories. Each delete result is ignored, so
     * failures pass silently.
     */
    public static void deleteRecursively(File f) {
        // 文件可以直接删除
        if (f.isFile()) {
            f.delete();
            return;
        }
        // 目录的情况
        if (f.isDirectory()) {
            // 下面有文件或者目录的情况,递归删除
            File[] files = f.listFiles();
            if (null != files && files.length != 0) {
                for (File file : files) {
                    deleteRecursively(file);
                }
                // 递归删除完子目录文件，再删除自己
                f.delete();
            } else {
                // 空目录，直接删除
                f.delete();
            }
        }
    }

}
