/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** A view that shows danmaku. */
public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void setCallback(DrawHandler.Callback callback);

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku item);

    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    IDanmakus getCurrentVisibleDanmakus();

    long getCurrentTime();

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    void show();

    void hide();

    boolean isShown();

    void setVisibility(int visibility);
}
