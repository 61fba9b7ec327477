/*
 * Inflates a list of pay types and exposes its root view; the list stays empty until
 * setSelectedIndex attaches an adapter.
 */
package com.weldeno.moduel.h5pay;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

import java.util.List;

public class PayTypeListPanel {
    List<Channel2> payTypes;

    Context context;

    private View rootView;

    private ListView listView;

    public View getView() {
        return rootView;
    }

    private PayTypeListAdapter adapter;
    /**
     * Holds a pay type id, not a position. Each set call builds a new adapter, so the list redraws
     * with the new mark.
     */
    int selectedIndex;
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        adapter = new PayTypeListAdapter(this);
        listView.setAdapter(adapter);
    }

    public PayTypeListPanel(Context context, List<Channel2> payTypes) {
        this.context = context;
        this.payTypes = payTypes;
        rootView = View.inflate(context, LayoutRes.layoutNewPaySelectType, null);
        listView = (ListView) rootView.findViewById(IdRes.layoutNewPaySelectTypeList);
    }

    PayTypeClickListener listener;

    public void setListener(PayTypeClickListener listener) {
        this.listener = listener;
    }
}
