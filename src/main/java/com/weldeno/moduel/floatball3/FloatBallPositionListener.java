package com.weldeno.moduel.floatball3;

/**
 * 和坐标相关的监听器
 */
public interface FloatBallPositionListener {
    /** 贴边动画中 Y 值的占位 */
    int NO_LIMIT = 999999;

    /**
     * 坐标变化回调
     * @param absoluteX FloatBallLayout 的绝对 X 值
     * @param displayRelative Y 值, 贴边动画中为 NO_LIMIT
     */
    void onPositionChanged(int absoluteX, int displayRelative);

}
