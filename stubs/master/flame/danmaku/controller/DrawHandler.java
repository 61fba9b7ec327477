/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    /** Events of a danmaku view. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
