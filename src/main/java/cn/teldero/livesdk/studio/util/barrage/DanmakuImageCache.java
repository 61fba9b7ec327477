/*
 * Caches avatar bitmaps keyed by URL or digit-only resource id, and fills misses in the
 * background. A miss in load returns null at once and starts a Picasso fetch. When that fetch
 * succeeds, work moves to a cached thread pool, where a blocking get scales the image (and clips
 * it round if asked), stores it and calls listener.onImageCached. recycle drops the listener,
 * stops the pool and evicts every entry; from then on, entryRemoved recycles each removed bitmap.
 */
package cn.teldero.livesdk.studio.util.barrage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;

import cn.teldero.livesdk.common.util.BitmapUtils;
import cn.teldero.livesdk.generic.IRecycler;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DanmakuImageCache extends LruCache<String, Bitmap> implements IRecycler {
    private OnImageCacheChangeListener listener;
    private final int cacheImageSize;
    private ExecutorService executor = Executors.newCachedThreadPool();

    DanmakuImageCache(int maxSize, int cacheImageSize, OnImageCacheChangeListener listener) {
        super(maxSize);
        this.cacheImageSize = cacheImageSize;
        this.listener = listener;
    }

    @Override protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Only recycle once the cache is released; entries evicted earlier may still be drawn.
        if (listener == null) {
            // A null listener only occurs after recycle(), so bitmaps are freed here only during
            // or after release.
            oldValue.recycle();
        }
    }

    @Override public void recycle() {
        listener = null;
        // shutdownNow is used so that later fetch successes see isShutdown and stop handing work
        // to the pool.
        executor.shutdownNow();
        evictAll();
    }

    public void loadImageFromWorkerThread(Context context, String url, final Callback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        RequestCreator rc;
        // A string made only of digits is taken as a drawable resource id. More digits than fit in
        // an int make parseInt throw.
        if (url.matches("\\d+")) {
            rc = Picasso.with(context).load(Integer.parseInt(url));
        } else {
            rc = Picasso.with(context).load(url);
        }
        rc.fetch(new Callback() {
            @Override public void onSuccess() {
                if (callback != null && !executor.isShutdown()) {
                    executor.execute(new Runnable() {
                        @Override public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            // Errors skip the executor and run on whatever thread Picasso delivers callbacks on.
            @Override public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public Bitmap load(@NonNull final Context context, String url, final boolean clipRounded) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String imageUrl = url;
        Bitmap bitmap = get(imageUrl);
        if (bitmap == null) {
            // Nothing tracks pending URLs, so each miss on the same URL starts another fetch until
            // one result is stored.
            loadImageFromWorkerThread(context, imageUrl, new Callback.EmptyCallback() {
                @Override public void onSuccess() {
                    loadBitmapAndNotify(context, imageUrl, clipRounded);
                }
            });
            return null;
        }
        return bitmap;
    }

    /**
     * Runs on the executor because Picasso's get() blocks and must not run on the main thread. The
     * stored bitmap is the scaled copy, sized to cacheImageSize.
     */
    private void loadBitmapAndNotify(Context context, String url, boolean clipRounded) {
        Bitmap cacheImage;
        try {
            cacheImage = Picasso.with(context).load(url).get();
        } catch (IOException e) {
            e.printStackTrace();
            cacheImage = null;
        }
        if (cacheImage != null) {
            Bitmap bitmap = BitmapUtils.scaleBitmap(cacheImage, cacheImageSize);
            if (clipRounded) {
                bitmap = BitmapUtils.clipRounded(bitmap);
            }
            put(url, bitmap);
            if (listener != null) {
                listener.onImageCached();
            }
        }
    }

    public interface OnImageCacheChangeListener {
        void onImageCached();
    }

}
