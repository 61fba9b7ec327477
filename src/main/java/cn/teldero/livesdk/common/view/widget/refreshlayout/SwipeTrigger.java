/*
 * Hooks that a swipe-driven view implements to follow a pull gesture. onMove reports the pull
 * offset in y and whether the pull is complete or automatic, and the other methods mark each state
 * change.
 */
package cn.teldero.livesdk.common.view.widget.refreshlayout;

public interface SwipeTrigger {

    /**
     * 复位
     */
    void onReset();

    /**
     * 手指放开
     */
    void onPrepare();

    /**
     *拉动View的回调
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 释放
     */
    void onRelease();

    /**
     * 完成
     */
    void onComplete();
}
