/*
 * Keeps report text as files in a chbury folder under the app cache directory and reads them back
 * on BuryExecutor's single background thread. writeCacheFileAsync names each file after the time
 * passed in. loadOfflineData lists every file except the named one, joins their contents in name
 * order through combineOfflineFiles, and hands the result to a BuryCallback on the main thread.
 * combineOfflineFiles also deletes files beyond the ones it keeps and any that are too large. Each
 * path is built from AppContext's context, and when that context is null the methods return null,
 * false or nothing.
 */
package com.weldeno.moduel.bury;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.context.AppContext;
import com.weldeno.util.DeviceNoStore;
import com.weldeno.util.Logger2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * 日志数据缓存到本地文件
 */
public class BuryCacheFiles {
    //缓存目录, 在 /data/data/pkg/cache下
    private static final String CACHE_DIR_NAME = "chbury";
    /**
     * How many listed files combineOfflineFiles keeps and reads; it deletes the rest.
     */
    private final static int KEEP_COUNT = 2;

    /**
     * 读取缓存的数据
     * excludeFileName 读取缓存文件的时候过滤掉该文件名对应的文件,为空时不返回任何文件
     */
    public static void loadOfflineData(final String excludeFileName, final BuryCallback callback) {
        // Listing, reading and deleting run on the same single worker thread as queued writes, so
        // they never overlap with them.
        BuryExecutor.execute4(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty file list, or a missing context, yields null, and the task
                    // ends here with only a debug log.
                    final String data = combineOfflineFiles(listCacheFiles(excludeFileName));
                    if (TextUtils.isEmpty(data)) {
                        Logger2.debug("bury checkOffline no data");
                        return;
                    }
                    // The callback runs on the main thread and only when some data was read; the
                    // files that were read are not deleted here.
                    BuryExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(data);
                            }
                        }
                    });
                } catch (Exception ex) {
                    Logger2.warn("checkOfflineData error:" + ex.getMessage());
                }
            }
        });
    }
    //读取指定文件
    public static void readFile(final String path,final BuryCallback callback) {
        BuryExecutor.execute4(new Runnable() {
            @Override
            public void run() {
                // Unlike loadOfflineData, this posts the callback even when the read gives null or
                // empty data, and it does not catch read errors.
                final String data = DeviceNoStore.readString(path);
                BuryExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(data);
                        }
                    }
                });
            }
        });
    }
    //组装离线文件数据
    private static String combineOfflineFiles(String[] list) {
        if (list == null || list.length == 0) {
            return null;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        String data = null;
        // Names are sorted as strings, not numbers, so time-named files are in time order only
        // while their names have the same digit count.
        Arrays.sort(list);
        Logger2.debug("bury offline file list:" + Arrays.toString(list));
        StringBuilder builder = new StringBuilder();
        String fileData;
        String fileName;
        int i = 0;
        int deleteCount = 0;
        // The number of deletions after which reading resumes; it is zero or negative for one or
        // two files.
        int lastIndex = list.length - KEEP_COUNT;
        // Example with 5 files: lastIndex is 3; index 0 is read, indexes 1 to 3 are deleted and
        // raise deleteCount to 3, then index 4 is read. With 2 files lastIndex is 0 and both are
        // read. An oversized file also adds to deleteCount, which shortens the run of deletions
        // after it.
        for (; i < list.length; i++) {
            fileName = list[i];
            // 超出保留数量的文件直接删除
            if (!(i > 0 && deleteCount < lastIndex)) {
                fileData = readCacheFile(context, fileName);
                if (!TextUtils.isEmpty(fileData)) {
                    //如果数据大于10000 删除文件
                    if (fileData.length() > 10000) {
                        // A file longer than 10000 characters is dropped, not sent, and counts as
                        // a deletion.
                        deleteCacheFile(fileName);
                        ++deleteCount;
                        continue;
                    }
                    builder.append(fileData);
                }
            } else {
                deleteCacheFile(fileName);
                ++deleteCount;
            }
        }
        // Returns an empty string, not null, when every file was empty, oversized or deleted.
        data = builder.toString();

        return data;
    }

    public static String getCacheFilePath(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        return context.getCacheDir() + File.separator + CACHE_DIR_NAME + File.separator + fileName;
    }

    public static void deleteCacheFile(String fileName) {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        String fileFullName = context.getCacheDir() + File.separator + CACHE_DIR_NAME + File.separator + fileName;
        File file = new File(fileFullName);
        if (file.exists()) {
            Logger2.debug("bury delete File:" + fileFullName);
            file.delete();
        }


    }

    public static void deleteFileAtPath(String fileFullName) {
        if (TextUtils.isEmpty(fileFullName)) {
            return;
        }
        File file = new File(fileFullName);
        if (file.exists()) {
            Logger2.debug("bury delete File:" + fileFullName);
            file.delete();
        }


    }

    public static void deleteOtherCacheFiles(final String excludeFileName) {
        BuryExecutor.execute4(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] list = listCacheFiles(excludeFileName);
                    if (list == null || list.length == 0) {
                        return;
                    }
                    for (String fileName : list) {
                        deleteCacheFile(fileName);
                    }
                } catch (Exception ex) {
                    Logger2.warn("deleteAllCacheFile error:" + ex.getMessage());
                }
            }
        });
    }

    static String[] listCacheFiles(final String excludeFileName) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        String dir = context.getCacheDir() + File.separator + CACHE_DIR_NAME;
        File cacheDir = new File(dir);
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            // Returns null when the folder is absent, and an empty array when it exists but no
            // name passes the filter.
            return cacheDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // A null name is treated like an empty one, so no file passes; otherwise only
                    // the one equal name is left out.
                    return !TextUtils.isEmpty(excludeFileName) && !excludeFileName.equals(filename);
                }
            });
        } else {
            return null;
        }
    }

    //写入文件
    public static void writeCacheFileAsync(final String data, final long time) {
        BuryExecutor.execute4(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("RWUtils write content:" + data + ", code:" + time);
                boolean result = writeCacheFile(AppContext.getContext(), data, time);
                Logger2.debug("RWUtils write status:" + result);
            }
        });
    }

    static boolean writeCacheFile(Context context, String data, long time) {
        if (context == null || TextUtils.isEmpty(data)) {
            return false;
        }
        // The file is named by the decimal time value, so two writes with the same time go to the
        // same path.
        String filePath = context.getCacheDir()+ File.separator + CACHE_DIR_NAME + File.separator + time;
        return DeviceNoStore.write(filePath, data.getBytes(),true);
    }

    private static String readCacheFile(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        String filePath  = context.getCacheDir() + File.separator + CACHE_DIR_NAME + File.separator + fileName;
        String content =  DeviceNoStore.readString(filePath);
        return content;
    }

}
