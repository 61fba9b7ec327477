/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.danmaku.model;

/** Flags shared by the danmaku of one context (bumped when the config changes). */
public class GlobalFlagValues {
    public int MEASURE_RESET_FLAG = 0;
    public int VISIBLE_RESET_FLAG = 0;

    public void updateMeasureFlag() {
        MEASURE_RESET_FLAG++;
    }
}
