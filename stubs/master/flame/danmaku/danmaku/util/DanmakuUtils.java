/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {

    /** Sets the danmaku's text and its lines. */
    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        if (text == null || text.toString().indexOf('\n') < 0) {
            danmaku.lines = null;
        } else {
            danmaku.lines = text.toString().split("\n", -1);
        }
    }
}
