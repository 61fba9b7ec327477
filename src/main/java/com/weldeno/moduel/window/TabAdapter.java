package com.weldeno.moduel.window;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.List;

/**
 * 横屏窗口左侧菜单 (竖屏的横向菜单见 ListAdapter2: 同一适配器, 换布局)
 */
public class TabAdapter extends BaseAdapter {
    final Context context;
    final List<ListItem> items;
    final String layout;
    int selectedPosition = -1;

    public TabAdapter(Context context, List<ListItem> items) {
        this(context, items, "ch_item_window_tab_l");
    }

    TabAdapter(Context context, List<ListItem> items, String layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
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
            view = LayoutInflater.from(context).inflate(LayoutRes.getLayoutResId(layout), parent, false);
        }
        ListItem item = items.get(position);
        boolean selected = position == selectedPosition;
        // 图标, 标题, 红点与选中状态
        ImageView icon = (ImageView) view.findViewById(IdRes.getIdResId("tab_icon"));
        TextView title = (TextView) view.findViewById(IdRes.getIdResId("tab_title"));
        View red = view.findViewById(IdRes.getIdResId("tab_red"));
        title.setText(item.title);
        title.setTextColor(selected ? Color.parseColor("#ff6a00") : Color.parseColor("#666666"));
        view.setSelected(selected);
        red.setVisibility(item.isRed == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.icon)) {
            int defaultIcon = DrawableRes.getDrawableResId("ch_tab_default_pic");
            Glide.with(context).load(item.icon).placeholder(defaultIcon).error(defaultIcon).dontAnimate().into(icon);
        }
        return view;
    }
}
