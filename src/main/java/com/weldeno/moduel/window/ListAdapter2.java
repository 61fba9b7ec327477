package com.weldeno.moduel.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldeno.res.LayoutRes;

import java.util.List;

/**
 * 竖屏窗口的横向菜单
 */
public class ListAdapter2 extends BaseAdapter {
    final Context context;
    final List<ListItem> items;
    int selected = -1;

    public ListAdapter2(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRes.getLayoutResId("ch_item_window_tab_p"), parent, false);
        }
        TabAdapter.bindItem(context, view, items.get(position), position == selected);
        return view;
    }
}
