/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Creates danmaku of the types the context supports (scroll, fixed top/bottom, special). */
public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_SCROLL_LR:
            case BaseDanmaku.TYPE_SPECIAL:
                BaseDanmaku danmaku = new BaseDanmaku(type);
                if (context != null) {
                    danmaku.flags = context.mGlobalFlagValues;
                }
                return danmaku;
            default:
                return null;
        }
    }
}
