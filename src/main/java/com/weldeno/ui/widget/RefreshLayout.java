package com.weldeno.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器: 内容在顶部时向下拉过一定距离, 松手后刷新页面 (WebNavigation.refresh)
 */
public class RefreshLayout extends FrameLayout {
    private final int touchSlop;
    private WebNavigation navigation;
    private float downY;
    private boolean pulling;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNavigation(WebNavigation navigation) {
        this.navigation = navigation;
    }

    private boolean contentAtTop() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean refresh = getTranslationY() > getHeight() / 8f;
                    animate().translationY(0).setDuration(200).start();
                    if (refresh && navigation != null) {
                        navigation.refresh();
                    }
                }
                return true;
            default:
        }
        return super.onTouchEvent(ev);
    }
}
