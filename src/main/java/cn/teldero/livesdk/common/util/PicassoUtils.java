/*
 * Sets up one process-wide Picasso instance that fetches through ImageDownloader, and offers
 * helpers for an image cache directory, its disk size budget and reading a response-source header.
 * init guards with a static flag, so the singleton is installed at most once per process.
 */
package cn.teldero.livesdk.common.util;

import android.content.Context;
import android.os.StatFs;

import cn.teldero.livesdk.common.util.http.ImageDownloader;

import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoUtils {

    private static boolean sSingletonSet;

    public static void init(Context context) {
        if (!sSingletonSet) {
            // The flag is set before building, so any later call returns without trying to install
            // a second Picasso singleton.
            sSingletonSet = true;
            Picasso picasso = new Picasso.Builder(context)
                    .downloader(new ImageDownloader(context))
                    .build();
            Picasso.setSingletonInstance(picasso);
        }
    }

    public static boolean parseResponseSourceHeader(String header) {
        if (null == header) {
            return false;
        }

        // Splits at the first space only, so "CONDITIONAL_CACHE 304" gives two parts and "CACHE"
        // gives one.
        String[] parts = header.split(" ", 2);
        if ("CACHE".equals(parts[0])) {
            return true;
        }
        if (parts.length == 1) {
            return false;
        }
        try {
            // True only for a conditional cache hit with status 304; "CONDITIONAL_CACHE 200" or a
            // non-numeric second part gives false.
            return "CONDITIONAL_CACHE".equals(parts[0]) && Integer.parseInt(parts[1]) == 304;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Create a directory for caching images.
     */
    public static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Calculate disk size for the image cache.
     */
    public static long calculateDiskCacheSize(File dir) {
        long size = 5 * 1024 * 1024; // 5MB by default
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            //noinspection deprecation
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

}
