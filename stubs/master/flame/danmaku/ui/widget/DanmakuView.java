/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Keeps the danmaku it is given (measured with the context's cache stuffer), runs its play clock and calls its
 * callback (prepared, danmakuShown); draws nothing.
 */
public class DanmakuView extends View implements IDanmakuView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Danmakus danmakus = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startedAt;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        if (parser != null) {
            parser.setConfig(config);
            IDanmakus parsed = parser.getDanmakus();
            if (parsed != null) {
                for (BaseDanmaku item : parsed.getCollection()) {
                    addDanmaku(item);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void addDanmaku(final BaseDanmaku item) {
        if (item == null) {
            return;
        }
        measure(item);
        danmakus.addItem(item);
        if (started && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.danmakuShown(item);
                    }
                }
            });
        }
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null && remeasure) {
            measure(item);
        }
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        long now = getCurrentTime();
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (item.getTime() <= now) {
                visible.addItem(item);
            }
        }
        return visible;
    }

    /** Every danmaku added so far. */
    public IDanmakus getDanmakus() {
        return danmakus;
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        long end = paused ? pausedAt : SystemClock.uptimeMillis();
        timer.update(end - startedAt);
        return timer.currMillisecond;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        if (callback != null) {
            callback.updateTimer(timer);
        }
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
    }

    @Override
    public void stop() {
        started = false;
        paused = false;
        clearDanmakus();
    }

    @Override
    public void release() {
        stop();
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    private void clearDanmakus() {
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (config != null && config.cacheStuffer != null) {
                config.cacheStuffer.releaseResource(item);
            }
        }
        danmakus.clear();
    }

    private void measure(BaseDanmaku item) {
        if (config != null && config.cacheStuffer != null) {
            try {
                config.cacheStuffer.measure(item, paint, false);
            } catch (RuntimeException ignored) {
                // measuring needs the stuffer's context and images; an unmeasured danmaku is still kept
            }
        }
    }
}
