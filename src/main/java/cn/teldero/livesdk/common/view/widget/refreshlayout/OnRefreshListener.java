/*
 * Single no-argument callback, invoked when a refresh is requested.
 */
package cn.teldero.livesdk.common.view.widget.refreshlayout;

public interface OnRefreshListener {

    void onRefresh();
}
