package cn.teldero.livesdk.common.view.widget.refreshlayout;

/**
 * 顶部刷新
 */
public interface SwipeRefreshTrigger {

    /**
     * 释放后回调
     */
    void onRefresh();

}
