/*
 * Holds the viewer's display settings for on-screen comments: a display range, an alpha and a
 * text-size ratio, with constants for the size base and scale limits. Setters store values as
 * given, with no clamping to 0–255 or to SCALE_SIZE_MIN.
 */
package cn.teldero.livesdk.studio.model;

public class DanmakuPrefs {
    /**
     * 最大字号基准
     */
    public static final int MAX_SIZE_DP = 13;
    /**
     * 默认缩放大小(也就是默认显示大小)
     */
    public static final float SCALE_SIZE_DEF = 0.85F;
    /**
     * 最小缩放大小
     */
    public static final float SCALE_SIZE_MIN = 0.7F;
    /**
     * 显示范围
     */
    private int range = 0;
    /**
     * 弹幕透明度
     */
    private int alpha = 255;
    /**
     * 弹幕字号
     */
    private float sizeRatio = SCALE_SIZE_DEF;

    public DanmakuPrefs() {
    }

    public int getAlpha() {
        return alpha;
    }

    public int getRange() {
        return range;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

}
