/*
 * Base RecyclerView adapter that keeps items in an in-memory list and wires an optional item click
 * listener while binding. Subclasses implement onBindItemViewHolder, which receives the item
 * looked up by getItem. They may also override bindClickHandlerOn and preOnItemClicked to shape
 * click handling. Except clear(true), none of the list mutators calls a notify method, so callers
 * must notify the adapter themselves after add, removeAt or setData.
 */
package cn.teldero.livesdk.common.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 【RecyclerView Adapter的基类】
 */
public abstract class BaseRecyclerAdapter<DATA, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected List<DATA> dataSource = new ArrayList<>();
    protected OnItemClickListener<DATA> itemClickListener;

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        final DATA item = getItem(position);
        onBindItemViewHolder(holder, item, position);
        final View itemView = holder != null ? holder.itemView : null;
        // The listener field is read at bind time: if none is set, the item's click listener is
        // cleared, and a listener set later applies only from the next bind. Item and position are
        // captured at bind, so a click reports the bind-time position. preOnItemClicked runs even
        // for a null item, but the listener is skipped then.
        if (itemView != null && bindClickHandlerOn(position)) {
            itemView.setOnClickListener(itemClickListener != null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preOnItemClicked(item, position, v);
                    if (itemClickListener != null && item != null) {
                        itemClickListener.onItemClicked(item, position, v);
                    }
                }
            } : null);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Nullable
    public DATA getItem(int position) {
        // Returns null for an empty list or any out-of-range position instead of throwing, which
        // is why the binding callbacks take a nullable item.
        return !isEmpty() && position >= 0 && position < dataSource.size()
                ? dataSource.get(position)
                : null;
    }

    public void setOnItemClickListener(OnItemClickListener<DATA> listener) {
        itemClickListener = listener;
    }

    public boolean isEmpty() {
        return dataSource.isEmpty();
    }

    /**
     * 【清空数据不刷新UI】
     */
    public void clear() {
        clear(false);
    }

    /**
     * 【清空数据】
     *
     * @param alsoNotifyUiRefresh 如果true，则清空数据后也会刷新UI
     */
    public void clear(boolean alsoNotifyUiRefresh) {
        dataSource.clear();
        if (alsoNotifyUiRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * 【设置新的数据列表源】
     *
     * @param data 待设置的数据源
     * @return 如果true表示设置成功
     */
    public boolean setData(List<DATA> data) {
        boolean changed = false;
        // A null or empty list is rejected and the current data is kept, so emptying the adapter
        // goes through clear instead.
        if (data != null && !data.isEmpty()) {
            dataSource.clear();
            dataSource.addAll(data);
            changed = true;
        }
        return changed;
    }

    public void addAll(Collection<? extends DATA> data) {
        if (data != null && !data.isEmpty()) {
            dataSource.addAll(data);
        }
    }

    public void add(DATA data) {
        if (data != null) {
            dataSource.add(data);
        }
    }

    public void add(int pos, DATA data) {
        if (data != null) {
            dataSource.add(pos, data);
        }
    }

    public void removeAt(int pos) {
        // Unlike getItem, an out-of-range index reaches the list directly and throws
        // IndexOutOfBoundsException.
        dataSource.remove(pos);
    }

    public int indexOf(DATA data){
        return data != null && !isEmpty() ?dataSource.indexOf(data) : -1;
    }

    protected boolean bindClickHandlerOn(final int position) {
        return true;
    }

    protected abstract void onBindItemViewHolder(VH holder, @Nullable DATA data, int position);

    protected void preOnItemClicked(@Nullable DATA data, int position, View itemView) {
        // do nothing
    }

    public interface OnItemClickListener<DATA> {
        void onItemClicked(@NonNull DATA data, int position, View clickView);
    }
}
