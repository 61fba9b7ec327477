package cn.teldero.livesdk.home.view.widget.scrollview;

import android.support.v7.widget.LinearLayoutManager;

/**
 * DiscreteScrollView 的滚动方向。
 */
public enum DSVOrientation {
    HORIZONTAL(LinearLayoutManager.HORIZONTAL),
    VERTICAL(LinearLayoutManager.VERTICAL);

    final int layoutOrientation;

    DSVOrientation(int layoutOrientation) {
        this.layoutOrientation = layoutOrientation;
    }
}
