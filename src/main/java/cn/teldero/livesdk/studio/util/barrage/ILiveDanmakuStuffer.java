/*
 * Contract for a pluggable piece that customises how single danmaku are measured and painted. Each
 * call gets the base danmaku, its per-item data map, a scale ratio and a flag saying whether it
 * runs on a worker thread, and the piece can be recycled.
 */
package cn.teldero.livesdk.studio.util.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;

import cn.teldero.livesdk.generic.IRecycler;
import cn.teldero.livesdk.studio.util.barrage.stuffer.ILiveDanmakuCacheStuffer;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

public interface ILiveDanmakuStuffer extends IRecycler {
    // setup
    void setup(Context context, ILiveDanmakuCacheStuffer interaction);

    // measure
    void measureDanmaku(BaseDanmaku danmaku, Map<String, Object> data, float scaleRatio, TextPaint paint, boolean fromWorkerThread);

    // draw
    void drawDanmaku(BaseDanmaku danmaku, Map<String, Object> data, float scaleRatio, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig config);
}
