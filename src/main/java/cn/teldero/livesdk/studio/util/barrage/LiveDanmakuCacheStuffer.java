/*
 * Adapts the danmaku library's cache stuffer so each danmaku is measured and drawn by one of three
 * stuffers, chosen by "content_type" in the danmaku's tag map. The chosen stuffer is handed this
 * object, and reads the text sizes, avatar size, scale ratio and avatar images from it. Avatars
 * come from a DanmakuImageCache. Each time an image lands in that cache, onImageCached forwards to
 * the listener's onInvalidate so the view redraws. Call setup after construction: it sets the
 * sizes and listener, and starts loading the default avatar. recycle releases the bitmaps, the
 * cache and the three stuffers.
 */
package cn.teldero.livesdk.studio.util.barrage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;

import cn.teldero.livesdk.common.util.BitmapUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.studio.util.barrage.stuffer.DefaultDanmakuStuffer;
import cn.teldero.livesdk.studio.util.barrage.stuffer.FollowsDanmakuStuffer;
import cn.teldero.livesdk.studio.util.barrage.stuffer.ILiveDanmakuCacheStuffer;
import cn.teldero.livesdk.studio.util.barrage.stuffer.PresentsDanmakuStuffer;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class LiveDanmakuCacheStuffer extends SpannedCacheStuffer implements DanmakuImageCache.OnImageCacheChangeListener, ILiveDanmakuCacheStuffer {
    private Context context;
    private DanmakuImageCache avatarCache;
    private Bitmap avatarDef;
    private float scaleRatio;
    private float textSize;
    private float textNameSize;
    private int avatarSize;
    private OnDanmakuStufferChangeListener listener;


    public LiveDanmakuCacheStuffer(Context context) {
        this.context = context;
        scaleRatio = 1.0f;
        avatarSize = (int) ScreenUtil.fromDip(context, 40);
        textSize = (int) ScreenUtil.fromDip(context, 11);
        // The cache holds up to 24 entries and keeps this 40dp size for good. A later setup
        // changes avatarSize, but it does not change the size that cached avatars are scaled to.
        avatarCache = new DanmakuImageCache(24, avatarSize, this);
    }

    @Override public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        Map<String, Object> data = (Map<String, Object>) danmaku.tag;
        // No tag gives type 0, which selects the default stuffer. A tag map without "content_type"
        // fails when the null is unboxed.
        int contentType = data != null ? (Integer) data.get("content_type") : 0;
        ILiveDanmakuStuffer stuffer = obtainDanmakuStuffer(contentType);
        stuffer.measureDanmaku(danmaku, data, scaleRatio, paint, fromWorkerThread);
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig config) {
        Map<String, Object> data = (Map<String, Object>) danmaku.tag;
        int contentType = data != null ? (Integer) data.get("content_type") : 0;
        ILiveDanmakuStuffer stuffer = obtainDanmakuStuffer(contentType);
        stuffer.drawDanmaku(danmaku, data, scaleRatio, canvas, left, top, fromWorkerThread, config);
    }

    @Override public float getAvatarSize() {
        return avatarSize;
    }

    @Override public float getDanmakuTextSize() {
        return textSize;
    }

    @Override public float getDanmakuTextNameSize() {
        return textNameSize;
    }

    /**
     * A miss returns null while the fetch runs. Round requests fall back to avatarDef, which is
     * itself null until the default avatar has loaded.
     */
    @Override public Bitmap loadImage(String url, boolean clipRounded) {
        Bitmap bitmap = avatarCache.load(context, url, clipRounded);
        if (bitmap == null) {
            bitmap = clipRounded ? avatarDef : null;
        }
        return bitmap;
    }

    @Override public void onImageCached() {
        if (listener != null) {
            listener.onInvalidate();
        }
    }

    /**
     * releaseResource clears and drops the tag map when the library frees a danmaku.
     * prepareDrawing does nothing.
     */
    public static class Proxy extends BaseCacheStuffer.Proxy {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.tag != null) {
                if (danmaku.tag instanceof Map) {
                    ((Map<String, Object>) danmaku.tag).clear();
                }
                danmaku.tag = null;
            }
        }
    }

    /**
     * Derives the other sizes from the text size. For example, size 20 gives a name size of 14.4
     * and an avatar size of (int) 72.6 = 72.
     */
    public LiveDanmakuCacheStuffer setup(float size, float scaleRatio, OnDanmakuStufferChangeListener listener) {
        this.textSize = size;
        this.textNameSize = textSize * 0.72f;
        this.avatarSize = (int) (textSize * 3.63f);
        this.scaleRatio = scaleRatio;
        this.listener = listener;
        loadAvatarDefault(context);
        return this;
    }

    public void update(float scaleRatio) {
        // A drop is floored at 0.5 and a rise is capped at 1. For example, from 1.0 a request of
        // 0.3 becomes 0.5; from 0.5 a request of 1.4 becomes 1.0.
        this.scaleRatio = scaleRatio < this.scaleRatio ? Math.max(0.5f, scaleRatio) : Math.min(1f, scaleRatio);
        if (listener != null) {
            listener.onInvalidate();
        }
    }

    public void recycle() {
        context = null;
        listener = null;
        if (avatarDef != null) {
            avatarDef.recycle();
        }
        // avatarDef is held outside the cache, so it needs its own recycle above.
        avatarCache.recycle();
        DefaultDanmakuStuffer.instance().recycle();
        PresentsDanmakuStuffer.instance().recycle();
        FollowsDanmakuStuffer.instance().recycle();
    }

    /** 加载默认头像 **/
    private void loadAvatarDefault(Context context) {
        if (context == null) {
            return;
        }
        // The id is passed as a digit string so that loadImageFromWorkerThread loads it as a
        // resource. The blocking get then runs on the cache's executor.
        final int res = ResUtil.getDrawableId(context, "wml_avatar_def");
        final Context realContext = context;

        avatarCache.loadImageFromWorkerThread(context, String.valueOf(res), new Callback() {
            @Override public void onSuccess() {
                Bitmap bitmap = null;
                try {
                    bitmap = Picasso.with(realContext).load(res).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // Unlike cached avatars, this one is clipped first and then scaled, to the
                    // avatarSize that setup has just set. It is kept in a field, not in the LRU
                    // cache, so eviction cannot remove it.
                    LiveDanmakuCacheStuffer.this.avatarDef = BitmapUtils.scaleBitmap(
                            BitmapUtils.clipRounded(bitmap), avatarSize);
                    onImageCached();
                }
            }

            @Override public void onError() {

            }
        });
    }

    /** 获取弹幕显示器 **/
    private ILiveDanmakuStuffer obtainDanmakuStuffer(int contentType) {
        ILiveDanmakuStuffer stuffer;
        switch (contentType) {
            case 2:
                // 礼物
                stuffer = PresentsDanmakuStuffer.instance();
                break;
            case 3:
                // 关注
                stuffer = FollowsDanmakuStuffer.instance();
                break;
            default:
                // 普通，弹幕
                stuffer = DefaultDanmakuStuffer.instance();
                break;
        }
        // The returned instance is set up again on every lookup, so it always draws with this
        // stuffer's context and sizes.
        stuffer.setup(context, this);

        return stuffer;
    }

    public interface OnDanmakuStufferChangeListener {
        void onInvalidate();
    }

}
