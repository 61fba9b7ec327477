/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.danmaku.model.android;

/** The displayer of a danmaku view; draws nothing here. */
public class AndroidDisplayer {

    /** Paint settings handed to the cache stuffers when they draw. */
    public static class DisplayerConfig {
        public boolean HAS_STROKE = true;
        public boolean HAS_SHADOW = false;
        public float STROKE_WIDTH = 3.5f;
    }
}
