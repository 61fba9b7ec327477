package com.weldeno.moduel.window;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的菜单列表 (竖屏窗口), 手势由 HorizontalGestureListener 处理
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    // 第一个可见子项在 adapter 中的位置
    int leftAdapterIndex;
    int rightAdapterIndex = -1;
    int currentX;
    int nextScrollX;
    int maxX = Integer.MAX_VALUE;
    int displayOffset;
    // 按下时列表仍在滚动: 这次触摸不算点击
    boolean touchBlocked;
    View.OnClickListener clickListener;
    private boolean touchScrolling;
    private View pressedChild;
    private boolean dataChanged;
    private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Rect rect = new Rect();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetList();
            invalidate();
            requestLayout();
        }
    };

    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        resetList();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return leftAdapterIndex;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * 平滑滚动到横向位置 x
     */
    public void scrollTo(int x) {
        scroller.startScroll(nextScrollX, 0, x - nextScrollX, 0);
        setScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
    }

    private void resetList() {
        removeAllViewsInLayout();
        leftAdapterIndex = 0;
        rightAdapterIndex = -1;
        currentX = 0;
        nextScrollX = 0;
        displayOffset = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        setScrollState(ScrollState.SCROLL_STATE_IDLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            int oldX = currentX;
            resetList();
            nextScrollX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextScrollX = scroller.getCurrX();
        }
        if (nextScrollX <= 0) {
            nextScrollX = 0;
            scroller.forceFinished(true);
        }
        if (nextScrollX >= maxX) {
            nextScrollX = maxX;
            scroller.forceFinished(true);
        }
        int dx = currentX - nextScrollX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextScrollX;
        if (!scroller.isFinished()) {
            post(layoutRunnable);
        } else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
            setScrollState(ScrollState.SCROLL_STATE_IDLE);
        }
    }

    private View obtainChild(int position) {
        View child = adapter.getView(position, null, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        return child;
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        while (edge + dx < getWidth() && rightAdapterIndex + 1 < adapter.getCount()) {
            View view = obtainChild(rightAdapterIndex + 1);
            addViewInLayout(view, -1, view.getLayoutParams() != null ? view.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
            edge += view.getMeasuredWidth();
            rightAdapterIndex++;
            if (rightAdapterIndex == adapter.getCount() - 1) {
                maxX = Math.max(0, currentX + edge - getWidth());
            }
        }
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        while (edge + dx > 0 && leftAdapterIndex - 1 >= 0) {
            View view = obtainChild(leftAdapterIndex - 1);
            addViewInLayout(view, 0, view.getLayoutParams() != null ? view.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
            edge -= view.getMeasuredWidth();
            leftAdapterIndex--;
            displayOffset -= view.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0 && getChildCount() > 1) {
            displayOffset += child.getMeasuredWidth();
            removeViewInLayout(child);
            leftAdapterIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth() && getChildCount() > 1) {
            removeViewInLayout(child);
            rightAdapterIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, top, left + width, top + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 手指拖动结束且没有惯性滚动: 停止
            if (touchScrolling && scroller.isFinished()) {
                setScrollState(ScrollState.SCROLL_STATE_IDLE);
            }
            setTouchScrolling(false);
            clearPressedChild();
        }
        return handled || super.onTouchEvent(event);
    }

    boolean handleDown(MotionEvent e) {
        touchBlocked = !scroller.isFinished();
        scroller.forceFinished(true);
        setScrollState(ScrollState.SCROLL_STATE_IDLE);
        clearPressedChild();
        if (!touchBlocked) {
            int index = getChildIndexAt((int) e.getX(), (int) e.getY());
            if (index >= 0) {
                pressedChild = getChildAt(index);
                pressedChild.setPressed(true);
                refreshDrawableState();
            }
        }
        return true;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.fling(nextScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        setScrollState(ScrollState.SCROLL_STATE_FLING);
        requestLayout();
        return true;
    }

    void setTouchScrolling(boolean scrolling) {
        touchScrolling = scrolling;
    }

    void setScrollState(ScrollState state) {
        scrollState = state;
    }

    void clearPressedChild() {
        if (pressedChild != null) {
            pressedChild.setPressed(false);
            refreshDrawableState();
            pressedChild = null;
        }
    }

    // 手指拖动不越过两端
    void updateOverscroll(int delta) {
        if (nextScrollX < 0) {
            nextScrollX = 0;
        } else if (nextScrollX > maxX) {
            nextScrollX = maxX;
        }
    }

    /**
     * @return 坐标所在的子项下标, 没有为 -1
     */
    int getChildIndexAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(rect);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
