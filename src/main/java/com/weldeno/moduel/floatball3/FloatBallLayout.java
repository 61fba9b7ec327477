/*
 * A FrameLayout that hosts one float view at a time, chosen by float type, and handles dragging
 * it, settling it to the nearest screen edge and deferring type changes. The ball counts as slid
 * out whenever translationX is non-zero. Touch and settle state live in isTouching and
 * isAnimating, which the hosted view also reads. A type requested while a type-0 view is fully
 * shown is parked in floatType, pendingIcon and isPending, and is built after the next slide or
 * settle ends.
 */
package com.weldeno.moduel.floatball3;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.util.Logger2;

public class FloatBallLayout extends FrameLayout {
    private static final String TAG = "FloatBallLayout";

    private float lastX;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    private float screenHalf;
    private int touchSlop;
    private int screenWidth;
    private int halfWidth;
    private int initX;
    private int initY;
    private boolean isLeft;
    private boolean isMoved;
    protected boolean isTouching;
    protected boolean isAnimating;
    private View.OnClickListener clickListener;
    private Runnable hideRunnable;
    private FloatBallAnimListener animListener;
    private FloatBallPositionListener positionListener;
    private int floatType = -1;
    BaseFloatView floatBall;
    private PromoteInfo pendingIcon;
    private boolean isPending;

    public FloatBallLayout(Context context) {
        super(context);
        initMetrics(context);
    }

    private void initMetrics(Context c) {
        touchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
        screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        screenHalf = screenWidth / 2.0f;

        initX = SdkPrefs.getFx(c);
        // A stored X above 0 means the right edge, so initX snaps to screenWidth; otherwise the
        // ball starts on the left and initX keeps the stored value.
        if (initX > 0) {
            initX = screenWidth;
            isLeft = false;
        } else {
            isLeft = true;
        }

        initY = SdkPrefs.getFy(c);
        Logger2.d(TAG, "init floatBallLayout x y", initX, initY);
    }

    public void removeFloatBall() {
        if (floatBall != null) {
            floatBall.onRemove();
        }
    }

    // 设置类型
    public void setFloatType(int type2, PromoteInfo obj2) {
        // The very first call just builds the view.
        if (floatType == -1) {
            createView(type2, obj2);
            return;
        }
        // A repeat of the current type is ignored, including one already parked as pending.
        if (floatType == type2) {
            Logger2.w(TAG, "setFloatType error", floatType, type2);
            return;
        }
        // While a type-0 view is fully shown, the new type is only recorded; floatType changes at
        // once, and resetFloatType or onSettleEnd builds the view later.
        if (!isSlidOut() && floatType == 0) {
            Logger2.d(TAG, "isInSlidedState, wait", type2, floatType);
            floatType = type2;
            pendingIcon = obj2;
            isPending = true;
            return;
        }
        // Otherwise the view is replaced and woken if slid out. For a non-zero type the wake-up is
        // also started directly; if wakeUp already began it, the isWakingUp guard makes this
        // second call return.
        createView(type2, obj2);
        wakeUp();
        if (floatType != 0) {
            floatBall.startWakeUpAnim();
        }
    }

    public void resetFloatType() {
        Logger2.w(TAG, "resetFloatType isInSlidedState", floatType, isPending);
        // Runs when the base slide-in animation ends; only a parked type triggers a rebuild and a
        // wake-up.
        if (isPending) {
            isPending = false;
            createView(floatType, pendingIcon);
            wakeUp();
        }
    }

    private void createView(int type3, PromoteInfo icon) {
        Logger2.d(TAG, "createView", type3);
        floatType = type3;
        pendingIcon = icon;
        // The old view's onRemove runs before its child is dropped so its timers stop acting; the
        // hosted view is always child 0.
        if (getChildCount() > 0) {
            if (floatBall != null) {
                floatBall.onRemove();
            }
            removeViewAt(0);
        }
        floatBall = BaseFloatView.create(floatType, this);
        // Promote info is set before attachTo because bindView reads it.
        if (floatBall instanceof PromoteListener) {
            ((PromoteListener) floatBall).setPromoteInfo(icon);
        }
        floatBall.attachTo(getContext());
    }

    // 仅在普通悬浮球且已滑入侧边时设置
    public void setBallValue(int v) {
        if (floatBall == null || !(floatBall instanceof NormalView)) {
            return;
        }
        if (!isSlidOut()) {
            return;
        }
        ((NormalView) floatBall).setVisibilityByPromote(v);
    }

    public int getFloatType() {
        return floatType;
    }

    public void clearView() {
        createView(0, null);
    }

    // 调度动画
    public void scheduleAnim() {
        postFloatBallAnim();
    }

    public int getInitX() {
        return initX;
    }

    public int getInitY() {
        return initY;
    }

    private void setLeft(boolean flag) {
        isLeft = flag;
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * Stores the listener rather than using View's own click handling; it fires only through
     * notifyClick on a tap with no drag.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false during the slide or wake-up animation leaves the gesture unconsumed.
        if (floatBall.isSlidingOut() || floatBall.isWakingUp()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a posted entry animation so it cannot start under the
                // finger.
                cancelScheduledAnim();

                isTouching = true;
                isMoved = false;
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastX = downRawX;
                floatBall.setMovingState(true, false);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isTouching) {
                    Logger2.w(TAG, "ACTION_UP error: isTouch false");
                    return false;
                } else {
                    isTouching = false;
                    // A drag settles from the last X. A tap fires the click listener and resets
                    // the ball, unless a settle is still running.
                    if (isMoved) {
                        animateSettle(lastX);
                    } else {
                        if (!isAnimating) {
                            notifyClick();
                            settleFloatBall();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isTouching) {
                    return false;
                }
                float rawDeltaX = event.getRawX() - downRawX;
                float rawDeltaY = event.getRawY() - downRawY;
                // The gesture becomes a drag only once either axis moves past touchSlop; smaller
                // moves keep it a tap.
                if (Math.abs(rawDeltaX) > touchSlop || Math.abs(rawDeltaY) > touchSlop) {
                    floatBall.setMovingState(true, true);
                    isMoved = true;

                    // A slid-out ball snaps back to translationX 0 as soon as dragging starts.
                    if (isSlidOut()) {
                        setTranslationX(0);
                    }

                    if (halfWidth == 0) {
                        halfWidth = (int) (getWidth() / 2.0f);
                    }

                    // X is the raw finger X minus the touch offset inside the view, shifted half a
                    // width toward the current edge and clamped at 0. Y is the raw Y minus the
                    // touch offset. setTouchState learns whether X lies in the left half.
                    int realX = (isLeft() ? -halfWidth : halfWidth) + (int) (event.getRawX() - downX);
                    int realY = (int) (event.getRawY() - downY);
                    lastX = realX >= 0 ? realX : 0;
                    floatBall.setTouchState(lastX < screenHalf);
                    notifyPosition((int) lastX, realY);
                }
                break;

            default:
        }
        return true;
    }

    public void notifyClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    // 重置为普通悬浮球, 再唤醒或开始流转动画
    public void settleFloatBall() {
        // Any non-zero type is replaced by the type-0 view first, so a tap always returns to it.
        if (floatType != 0) {
            clearView();
        }

        if (isSlidOut()) {
            floatBall.startWakeUpAnim();
        } else {
            floatBall.startFloatBallAnim();
        }
    }

    public boolean isSlidOut() {
        // Both the half-hidden base position and ActImgFloatView's fully slid-away position count
        // as slid out.
        return getTranslationX() != 0.0f;
    }


    // 唤醒悬浮球
    public void wakeUp() {
        // Waking is refused during a drag or settle, and when translationX is already 0.
        if (isAnimating || isTouching || !isSlidOut()) {
            Logger2.w(TAG, "wakeUp error", isAnimating, isTouching, isSlidOut());
            return;
        }
        floatBall.startWakeUpAnim();
    }

    private void animateSettle(float startX) {
        isAnimating = true;
        int startTargetX = (int) startX;
        int endTargetX = 0;
        int duration = 0;
        // Duration grows with the distance left, at 500 ms per half screen. With screenWidth 1080,
        // a start at 800 goes right to 1080 in 259 ms, and a start at 200 goes left to 0 in 185
        // ms.
        if (startTargetX > screenHalf) {
            setLeft(false);
            endTargetX = screenWidth;
            duration = (int) ((screenWidth - startTargetX) * 500 / screenHalf);
        } else {
            setLeft(true);
            duration = (int) (startTargetX * 500 / screenHalf);
        }

        // A start beyond screenWidth would give a negative value, so the duration falls back to
        // 500 ms.
        if (duration < 0) {
            duration = 500;
        }

        if (animListener == null) {
            animListener = new FloatBallAnimListener(this);
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startTargetX, endTargetX);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animListener);
        valueAnimator.addListener(animListener);
        valueAnimator.start();
    }

    final void onSettleEnd() {
        // A type parked during the drag is built now, before the entry animation is posted.
        if (isPending) {
            isPending = false;
            createView(floatType, pendingIcon);
        }
        isAnimating = false;
        isMoved = false;
        postFloatBallAnim();
    }

    private void postFloatBallAnim() {
        // The runnable is created once and reused so cancelScheduledAnim can remove it. When it
        // runs, 100 ms later, it calls startFloatBallAnim on whichever view is current at that
        // moment.
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    floatBall.startFloatBallAnim();
                }
            };
        }
        MainThreadScheduler.postDelayed(hideRunnable, 100);
    }

    private void cancelScheduledAnim() {
        if (hideRunnable != null) {
            MainThreadScheduler.remove(hideRunnable);
        }
    }

    protected void notifyPosition(int x, int y) {
        if (positionListener != null) {
            positionListener.onPositionChanged(x, y);
        }
    }

    public void setPositionListener(FloatBallPositionListener l) {
        positionListener = l;
    }
}
