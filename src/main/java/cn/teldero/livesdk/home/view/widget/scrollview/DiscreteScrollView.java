package cn.teldero.livesdk.home.view.widget.scrollview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.teldero.livesdk.home.view.widget.transform.DiscreteScrollItemTransformer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 逐条滚动的列表：条目停在中心，居中的条目为当前条目（{@link #getCurrentItem()}），
 * 当前条目变化时通知 {@link OnItemChangedListener}，滚动时以 {@link DiscreteScrollItemTransformer} 变换各条目。
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * @param viewHolder      当前条目的 ViewHolder（可能为空）
         * @param adapterPosition 当前条目位置
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final DiscreteLayoutManager layoutManager;
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new DiscreteLayoutManager(context);
        setLayoutManager(layoutManager);
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }

            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.layoutOrientation);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    /** 切换到相邻条目的动画时长 */
    public void setItemTransitionTimeMillis(int millis) {
        this.itemTransitionTimeMillis = millis;
    }

    /** 可见区域之外预先布局的条目数 */
    public void setOffscreenItems(int items) {
        layoutManager.offscreenItems = Math.max(0, items);
        layoutManager.requestLayout();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        //noinspection unchecked
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /** 当前条目位置，没有条目时为 {@link #NO_POSITION} */
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                int size = Math.max(1, layoutManager.childSize());
                return Math.max(1, (int) ((long) itemTransitionTimeMillis * Math.abs(dx) / size));
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // 滚动到中心
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    private void updateCurrentItem() {
        int position = NO_POSITION;
        View center = findCenterChild();
        if (center != null) {
            position = getChildAdapterPosition(center);
        } else if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            position = 0;
        }
        if (position != currentItem && position != NO_POSITION) {
            currentItem = position;
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
                listener.onCurrentItemChanged(holder, position);
            }
        } else if (position == NO_POSITION) {
            currentItem = NO_POSITION;
        }
    }

    private View findCenterChild() {
        boolean horizontal = layoutManager.canScrollHorizontally();
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        View closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float distance = Math.abs(childCenter - center);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = layoutManager.canScrollHorizontally();
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float position = size > 0 ? (childCenter - center) / size : 0f;
            itemTransformer.transformItem(child, position);
        }
    }

    /** 线性布局，按 offscreenItems 预先布局屏幕外的条目 */
    private static class DiscreteLayoutManager extends LinearLayoutManager {
        int offscreenItems;

        DiscreteLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        int childSize() {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child == null) {
                return 0;
            }
            return getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
        }

        @Override
        protected int getExtraLayoutSpace(State state) {
            return offscreenItems > 0 ? offscreenItems * childSize() : super.getExtraLayoutSpace(state);
        }
    }
}
