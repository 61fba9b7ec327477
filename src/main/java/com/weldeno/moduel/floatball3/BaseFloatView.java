/*
 * Base for the views hosted inside FloatBallLayout; it keeps four animation flags that subclasses
 * and the layout read. A wake-up slides the layout from half-hidden to translationX 0, then calls
 * startFloatBallAnim, which blocks re-entry and runs the subclass's startEntryAnim. The default
 * startSlideAnim hides half the layout again and asks the layout to apply any pending type. create
 * picks the subclass for a float type.
 */
package com.weldeno.moduel.floatball3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.weldeno.util.Logger2;

public abstract class BaseFloatView {
    private static final String TAG = "BaseView";

    FloatBallLayout floatLayout;
    boolean slidingOut;
    boolean wakingUp;
    /**
     * Set by startFloatBallAnim; while true, further calls are ignored until a subclass clears it
     * (ActImgFloatView does so in onFloatBallAnimEnd).
     */
    boolean animRunning;
    boolean removed;

    public BaseFloatView(FloatBallLayout float1) {
        floatLayout = float1;
    }

    // 将当前悬浮球依附到浮层上
    public void attachTo(Context c) {
        // Inflating with floatLayout as root adds the new views to the layout and returns the
        // layout itself, so bindView searches the whole layout.
        View cv = View.inflate(c, getLayoutId(), floatLayout);
        bindView(cv);
    }

    public void onRemove() {
        Logger2.d(TAG, "onRemove");
        removed = true;
    }

    // 滑入侧边动画正在播放
    public boolean isSlidingOut() {
        return slidingOut;
    }

    // 唤醒动画正在播放
    public boolean isWakingUp() {
        return wakingUp;
    }

    // 开启流转动画
    public void startFloatBallAnim() {
        if (animRunning) {
            Logger2.w(TAG, "FloatBallAnim is running");
            return;
        }
        // No entry animation runs while translationX is non-zero; a half-hidden ball has to be
        // woken first.
        if (floatLayout.isSlidOut()) {
            Logger2.w(TAG, "startFloatBallAnim error: in Slided state");
            return;
        }

        animRunning = true;
        startEntryAnim();
    }

    // 唤醒, 从边侧弹出
    public void startWakeUpAnim() {
        if (isSlidingOut() || isWakingUp()) {
            Logger2.w(TAG, "startWakeUpAnim error", isSlidingOut(), isWakingUp());
            return;
        }

        wakingUp = true;
        setMovingState(true, false);
        // Starts half a width past the edge: a 120-px layout on the left moves from -60 to 0 in
        // 200 ms.
        int offsetX = floatLayout.isLeft() ? (int) (-(floatLayout.getWidth() / 2.0f)) : (int) (floatLayout.getWidth() / 2.0f);

        ObjectAnimator animator = ObjectAnimator.ofFloat(floatLayout, "translationX", offsetX, 0);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains straight into the entry animation, which is refused if translationX is
                // still non-zero at this point.
                startFloatBallAnim();
                wakingUp = false;
            }
        });
        animator.start();
    }

    // 滑入侧边, 露出一半
    protected void startSlideAnim() {
        slidingOut = true;
        int offsetX = floatLayout.isLeft() ? (int) (-(floatLayout.getWidth() / 2.0f)) : (int) (floatLayout.getWidth() / 2.0f);

        ObjectAnimator animator = ObjectAnimator.ofFloat(floatLayout, "translationX", 0, offsetX);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMovingState(false, false);
                slidingOut = false;
                // Lets the layout build a type that setFloatType deferred while this view was
                // visible.
                floatLayout.resetFloatType();
            }
        });
        animator.start();
    }

    public void setTouchState(boolean isTouch) {
    }

    public abstract int getLayoutId();

    public abstract void bindView(View objectView);

    public abstract void startEntryAnim();

    public abstract void setMovingState(boolean isTouch, boolean isMoved);

    /**
     * Types 6 and 7 both map to ActImgFloatView. Any unlisted type, including the 0 used by
     * clearView, gets a NormalView.
     */
    public static BaseFloatView create(int floatType, FloatBallLayout floatLayout) {
        if (floatType == 1111) {
            return new StartView(floatLayout);
        } else if (floatType == 6 ||floatType == 7) {
            return new ActImgFloatView(floatLayout);
        } else if (floatType == 5) {
            return new MsgView(floatLayout);
        } else if (floatType == 4) {
            return new RedEnvelopeView(floatLayout);
        } else {
            return new NormalView(floatLayout);
        }
    }
}
