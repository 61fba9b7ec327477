package com.weldeno.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * web 弹窗的根布局: 向左滑出超过三分之一宽度时关闭 (setOnSlideOut), 否则回弹
 */
public class LeftSlideLayout extends RelativeLayout {
    private Runnable onSlideOut;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public LeftSlideLayout(Context context) {
        this(context, null);
    }

    public LeftSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideOut(Runnable listener) {
        this.onSlideOut = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // 只拦截向左的横向拖动
                if (dx < -touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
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
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                if (dx < -touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setTranslationX(Math.min(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        final boolean out = -getTranslationX() > getWidth() / 3f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), out ? -getWidth() : 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (out && onSlideOut != null) {
                    onSlideOut.run();
                }
            }
        });
        animator.start();
    }
}
