/*
 * Swipe-to-dismiss banner. A touch gesture is classified once as horizontal, upward or downward,
 * the view follows the finger at four-fifths of the drag, and on release it either springs back or
 * leaves. A release a full width or height away, or past a third of the width or four-fifths of
 * the height, runs onConfirm. A tap with no movement slides the view up and then calls the stored
 * click listener. Closing goes through finishDismiss, which runs onClose. Touches are refused
 * while either sliding flag is set, and SlideAnimListener clears tracking when a non-hiding
 * animation ends.
 */
package com.weldeno.moduel.login;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;

public class SlideCheckView extends FrameLayout {
    private static final String TAG = "ShanyanCheckView";
    /**
     * threshold x
     */
    int thresholdX;
    /**
     * threshold y
     */
    int thresholdY;
    /**
     * onTouchEvent down , save init x
     */
    float downX;
    /**
     * onTouchEvent down , save init y
     */
    float downY;
    /**
     * System touch slop in pixels, read once in onSizeChanged. Movement on the dominant axis must
     * exceed it before a direction is fixed.
     */
    int touchSlop;

    /**
     * onSizeChanged , save view'width
     */
    int layoutWidth;
    /**
     * onSizeChanged , save view'height
     */
    int layoutHeight;

    /**
     * set on ACTION_DOWN, cleared when the gesture or its animation ends
     */
    boolean tracking;

    /**
     * Reset to UNKNOWN on each down and fixed by decideDirection on the first move past the slop;
     * release picks its outcome from this value.
     */
    SlideDirection direction;
    ImageView iconView;
    TextView tipView;
    /**
     * Kept here instead of being passed to View.setOnClickListener; the tap path in release calls
     * it through ConfirmClickRunnable after the view slides out.
     */
    View.OnClickListener clickListener;
    Runnable onConfirm;
    Runnable onClose;

    /**
     * Set when an automatic slide-out starts; while this or slidingIn is true, onTouchEvent
     * returns false.
     */
    boolean slidingOut;
    boolean slidingIn;

    public SlideCheckView(Context context) {
        this(context, null);
    }

    public SlideCheckView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlideCheckView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(LayoutRes.getLayoutResId("ch_layout_shanyan_ui"), this);
        iconView = (ImageView) findViewById(IdRes.layoutMsgPushImgIcon);
        tipView = (TextView) findViewById(IdRes.layoutMsgPushTvContent);
        // Delayed by 500 ms so that the safe-state icon and text replace the inflated ones half a
        // second after construction.
        tipView.postDelayed(new SafeTipRunnable(SlideCheckView.this), 500);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs until a non-zero width has been stored; after that, later size changes keep the
        // first thresholds. For example, 900x200 px gives thresholdX 300 and thresholdY
        // (int)(200*0.8) = 160.
        if (layoutWidth == 0) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
            thresholdX = layoutWidth / 3;
            thresholdY = (int) (layoutHeight * 4f / 5f);
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            Logger2.debug(TAG, "layoutWidth", layoutWidth, "layoutHeight", layoutHeight);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    /**
     * Called from release and the settle methods when a swipe counts as accepted; it runs before
     * the dismissal or its animation finishes.
     */
    public void fireConfirm() {
        if (this.onConfirm != null) {
            this.onConfirm.run();
        }
    }

    public void setOnCloseListener(Runnable onClose) {
        this.onClose = onClose;
    }

    public void setTip(String icon, String tip) {
        if (iconView != null) {
        }

        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    /**
     * Entry point for an automatic dismissal. It slides up with no end action, and the posted end
     * runnable then calls finishDismiss.
     */
    public void slideOutAndHide() {
        this.slideOut(null);
    }

    private void slideIn() {
        slidingIn = true;
        Logger2.debug(TAG, "startSlideInAnim");
        setTranslationY(-layoutHeight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        animator.setDuration(200);
        SlideAnimListener listener = new SlideAnimListener(this, false);
        listener.setEndAction(null);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Slides up out of view, then runs endAction.
     */
    private void slideOut(Runnable endAction) {
        slidingOut = true;
        Logger2.debug(TAG, "startSlideOutAnim");
        // Animates from the current offset to minus the height over 200 ms. Because the listener's
        // hide flag is true, finishDismiss runs and then endAction.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -layoutHeight);
        animator.setDuration(200);
        SlideAnimListener listener = new SlideAnimListener(this, true);
        listener.setEndAction(endAction);
        animator.addListener(listener);
        animator.start();
    }

    public boolean isTracking() {
        return tracking;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While an automatic slide runs, touches are declined, so a drag cannot compete with the
        // animator over translationY.
        if (slidingOut || slidingIn) {
            Logger2.warn(TAG, "onTouchEvent autoSlideOut slideIn", slidingOut, slidingIn);
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                //down 始终未知方向
                direction = SlideDirection.UNKNOWN;
                // Raw screen coordinates keep the offsets correct while the view itself moves
                // under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true on the down event is what makes the framework send the following
                // MOVE and UP events to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }

                decideDirection(event.getRawX(), event.getRawY());
                //滑动View
                moveView(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return false;
                }
                release(event);
                break;
        }

        return true;
    }

    private void decideDirection(float rawX, float rawY) {
        // 决定方向，就不再变更了
        if (direction == SlideDirection.UNKNOWN) {
            float offsetX = rawX - downX;
            float offsetY = rawY - downY;
            // The dominant axis wins, and a tie goes to horizontal. With touchSlop 16, a move of
            // (+20,-10) gives HORIZON and (+5,-30) gives TOP. Below the slop the direction stays
            // UNKNOWN and is tried again on the next move.
            if (Math.abs(offsetX) >= Math.abs(offsetY)) {
                if (touchSlop < Math.abs(offsetX)) {
                    direction = SlideDirection.HORIZON;
                }
            } else {
                // Y 轴
                if (touchSlop < Math.abs(offsetY)) {
                    // Screen y grows downward, so a negative offset means an upward swipe.
                    direction = offsetY < 0 ? SlideDirection.TOP : SlideDirection.BOTTOM;
                }
            }
        }
    }

    private void moveView(MotionEvent event) {
        if (direction == SlideDirection.HORIZON) {
            // The view follows at four-fifths of the drag: 100 px of drag moves it 80 px. The int
            // cast comes before the multiply, so the fraction is dropped first.
            setTranslationX((int) (event.getRawX() - downX) * 4 / 5);
        } else if (direction == SlideDirection.TOP) {
            float offsetY = event.getRawY() - downY;
            // Only upward drags move the view; dragging back below the start point holds it at 0.
            if (offsetY <= 0) {
                int y = (int) offsetY * 4 / 5;
                //滑动距离小于view的高度
                if (Math.abs(y) <= layoutHeight) {
                    // The scaled offset is applied while it stays within the height: with height
                    // 200, a drag of -150 gives -120.
                    setTranslationY(y);
                } else if (Math.abs(y) > layoutHeight
                        && Math.abs(getTranslationX()) < layoutHeight) {
                    setTranslationY(-layoutHeight);
                }
            } else {
                setTranslationY(0);
            }
        }
    }

    /**
     * action_up & action_cancel
     */
    private void release(MotionEvent event) {
        // The outcome depends on the direction fixed during the gesture. UNKNOWN means the finger
        // never passed the slop, and that is treated as a tap: the view slides up and then
        // clickListener runs.
        if (direction == SlideDirection.HORIZON) {
            float offsetX = event.getRawX() - downX;
            // This compares the raw finger distance, not the 4/5-scaled translation. A release a
            // full width away confirms and closes at once, with no animation.
            if (Math.abs(offsetX) >= layoutWidth) {
                // 完全滑动出了框，消失
                fireConfirm();
                finishDismiss();
            } else {
                // A partial horizontal swipe is handed to settleHorizontal, which chooses between
                // springing back and sliding out.
                settleHorizontal(offsetX);
            }
        } else if (direction == SlideDirection.TOP) {
            float offsetY = event.getRawY() - downY;
            if (offsetY < 0) {
                // As on the horizontal axis, an upward release a full height away confirms and
                // closes immediately; shorter ones go to settleVertical.
                if (Math.abs(offsetY) >= layoutHeight) {
                    // 完全滑动出了框，消失
                    fireConfirm();
                    finishDismiss();
                } else {
                    settleVertical(offsetY);
                }
            } else {
                // An upward gesture released at or below its start point only ends tracking, and
                // no animation runs.
                tracking = false;
            }
        } else if (direction == SlideDirection.UNKNOWN) {
            // 点击，并没有移动
            slideOut(new ConfirmClickRunnable(SlideCheckView.this));
        } else {
            // A downward (BOTTOM) gesture never moves the view, so release only ends tracking.
            tracking = false;
        }
    }

    private void settleVertical(float offsetY) {
        float target;
        long duration;
        SlideAnimListener listener;
        float v = Math.abs(offsetY);
        // Below four-fifths of the height the view springs back. With height 200 and offset -100,
        // v is 100 < 160, so it returns to 0 in 100*500/200 = 250 ms.
        if (v < thresholdY) {
            // 未超过阈值，回弹
            target = 0;
            duration = (long) (v * 500f / layoutHeight);
            listener = new SlideAnimListener(this, false);
        } else {
            // 超过阈值，滑出
            duration = (long) ((layoutHeight - v) * 500f / layoutHeight);
            target = -layoutHeight;
            listener = new SlideAnimListener(this, true);
            // onConfirm fires when the slide-out starts, not when the animation ends.
            fireConfirm();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
                getTranslationY(), target);
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * move width < threshold , rollback
     * move width > threshold , slide out
     */
    private void settleHorizontal(float offsetX) {
        float target;
        long duration;
        SlideAnimListener listener;
        float v = Math.abs(offsetX);
        // Below a third of the width the view springs back: with width 900 and offset -200, v is
        // 200 < 300, giving (long)(200*500/900) = 111 ms.
        if (v < thresholdX) {
            // 尚未到达左侧或者右侧
            target = 0;
            duration = (long) (v * 500f / layoutWidth);
            listener = new SlideAnimListener(this, false);
        } else {
            duration = (long) ((layoutWidth - v) * 500f / layoutWidth);
            // The view leaves on the side the finger moved toward, and the remaining distance sets
            // the time: v 600 of 900 gives 166 ms.
            target = offsetX < 0 ? -layoutWidth : layoutWidth;
            listener = new SlideAnimListener(this, true);
            fireConfirm();
        }
        clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(),
                target);
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Shared close path for full swipes and hide animations. It runs onClose if one is set, then
     * ends tracking so that a new gesture can start.
     */
    final void finishDismiss() {
        if (onClose != null) {
            onClose.run();
        }
        tracking = false;
    }
}
