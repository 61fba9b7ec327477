package com.weldeno.moduel.window;

import android.content.Context;

import java.util.List;

/**
 * 竖屏窗口的横向菜单
 */
public class ListAdapter2 extends TabAdapter {

    public ListAdapter2(Context context, List<ListItem> items) {
        super(context, items, "ch_item_window_tab_p");
    }

    public void setSelected(int position) {
        setSelectedPosition(position);
    }
}
