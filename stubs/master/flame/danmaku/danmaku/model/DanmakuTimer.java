/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.danmaku.model;

/** The play clock of a danmaku view, in ms. */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long d = curr - currMillisecond;
        currMillisecond = curr;
        return d;
    }
}
