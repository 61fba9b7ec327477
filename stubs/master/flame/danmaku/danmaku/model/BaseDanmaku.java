/* Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili) — only what cn.teldero.livesdk calls: a renderer that keeps and hands back the danmaku it is given and draws nothing. */
package master.flame.danmaku.danmaku.model;

/** One danmaku (barrage item): its text, style, time and the caller's tag. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_SPECIAL = 7;

    public CharSequence text;
    public String[] lines;
    public float textSize = -1;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public byte priority;
    public boolean isLive;
    public GlobalFlagValues flags;
    public Object tag;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
