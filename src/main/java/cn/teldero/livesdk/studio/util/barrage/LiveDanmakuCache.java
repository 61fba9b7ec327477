/*
 * Buffers incoming danmaku and hands them to a pipe in batches of at most windowSize, using a
 * main-looper Handler to throttle bursts. append pushes onto a last-in-first-out queue. If 800 ms
 * have passed since the last immediate release, the batch goes out at once; otherwise a release is
 * scheduled 1500 ms later. An oversized queue drains one window per round, and each round
 * schedules the next until the rest fits, so the most recently queued items are handed out first.
 */
package cn.teldero.livesdk.studio.util.barrage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.teldero.livesdk.studio.model.Danmaku;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class LiveDanmakuCache {
    private int windowSize = 8;
    private Queue<Danmaku> danmakuQueue;
    private long timeLastLoad;
    private DanmakuPipe pipe;
    private CacheHandler handler;

    public LiveDanmakuCache(DanmakuPipe pipe) {
        // asLifoQueue makes poll return the most recently added item, so fresh comments beat older
        // backlog.
        danmakuQueue = Collections.asLifoQueue(new ArrayDeque<Danmaku>());
        handler = new CacheHandler(this);
        this.pipe = pipe;
    }

    public void setWindowSizeLimit(int sizeLimit) {
        this.windowSize = sizeLimit;
    }

    public void append(Danmaku danmaku) {
        loadToCache(danmaku);
    }

    public void clear() {
        danmakuQueue.clear();
    }

    public void recycle() {
        pipe = null;
        handler = null;
        clear();
    }

    private void loadToCache(Danmaku danmaku) {
        synchronized (this) {
            danmakuQueue.add(danmaku);
            long now = System.currentTimeMillis();
            // timeLastLoad moves only on an immediate release, so scheduled releases do not reopen
            // the 800 ms window.
            if (now - timeLastLoad >= 800) {
                handingOut();
                timeLastLoad = now;
            } else {
                handler.sendEmptyMessageDelayed(CacheHandler.HANDING_OUT, 1500);
            }
        }
    }

    private void handingOut() {
        synchronized (this) {
            if (!danmakuQueue.isEmpty()) {
                List<Danmaku> data = new ArrayList<>();
                int dq = danmakuQueue.size();
                // Example with windowSize 8 and 20 queued: 8 go out now, 8 more after 1500 ms,
                // then the last 4 in a final round that schedules nothing.
                if (dq <= windowSize) {
                    for (int index = 0; index < dq; index++) {
                        data.add(danmakuQueue.poll());
                    }
                } else {
                    // at least one item is handed out per round
                    int index = 0;
                    do {
                        data.add(danmakuQueue.poll());
                        index++;
                    } while (index < windowSize);
                    handler.sendEmptyMessageDelayed(CacheHandler.HANDING_OUT, 1500);
                }
                if (pipe != null) {
                    pipe.onDanmakuOutflow(data);
                }
            }
        }
    }

    static class CacheHandler extends Handler {
        static final int PUT_CACHE = 112;
        static final int HANDING_OUT = 604;
        private LiveDanmakuCache cache;

        CacheHandler(LiveDanmakuCache cache) {
            // Bound to the main looper, so scheduled rounds and their pipe callbacks run on the UI
            // thread, while immediate releases run on whatever thread called append.
            super(Looper.getMainLooper());
            this.cache = cache;
        }

        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case PUT_CACHE:
                    cache.loadToCache((Danmaku) msg.obj);
                    break;
                case HANDING_OUT:
                    // Every deferred append posted its own message; dropping the pending ones here
                    // merges a burst into this single release, which fires 1500 ms after the first
                    // deferred item.
                    removeMessages(HANDING_OUT);
                    cache.handingOut();
                    break;
            }
        }
    }

    public interface DanmakuPipe {
        void onDanmakuOutflow(List<Danmaku> danmakuList);
    }
}
