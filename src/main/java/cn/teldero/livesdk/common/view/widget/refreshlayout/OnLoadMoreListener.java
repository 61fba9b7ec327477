/*
 * Single no-argument callback, invoked when more content should be loaded.
 */
package cn.teldero.livesdk.common.view.widget.refreshlayout;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
