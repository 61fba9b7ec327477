package cn.teldero.livesdk.common.view.widget.refreshlayout;

/**
 * 底部刷新
 */
public interface SwipeLoadMoreTrigger {

    /**
     * 可以开始底部下拉
     */
    void onLoadMore();
}
