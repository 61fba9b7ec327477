/*
 * Plays a start-up float ball: the front view stays hidden until startEntryAnim slides it in from
 * the left, wobbles it and then slides the whole layout off toward its docked side. When that
 * slide ends, the helper's listener and float data are cleared. Touch and moving state changes do
 * nothing here.
 */
package com.weldeno.moduel.floatball3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.weldeno.moduel.floatball2.FloatBallHelper;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

public class StartView extends BaseFloatView {
    private static final String TAG6 = "StartView";
    View frontView;

    public StartView(FloatBallLayout floatLayout) {
        super(floatLayout);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_layout_start_view");
    }

    @Override
    public void bindView(View view) {
        // Hidden at bind time so the view is not seen in place before the entry slide positions
        // it.
        this.frontView = view.findViewById(IdRes.getIdResId("ch_layout_fb_nor_front"));
        this.frontView.setVisibility(View.GONE);
        // The click handler only logs, so taps on the front view are consumed without any action.
        this.frontView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.warn("StartView", "duplicateClick");
            }
        });
    }

    @Override
    public void startEntryAnim() {
        // The offset is applied before the view is made visible so it does not appear at its final
        // spot during the 50 ms start delay.
        this.frontView.setTranslationX((float)(-this.floatLayout.getWidth()));
        this.frontView.setVisibility(View.VISIBLE);
        // Slides in from the left by the layout's width whichever side the ball is docked on,
        // running from 50 ms to 500 ms.
        ObjectAnimator entryAnim = ObjectAnimator.ofFloat(this.frontView, "translationX", new float[]{(float)(-this.floatLayout.getWidth()), 0.0F});
        entryAnim.setDuration(450L);
        entryAnim.setStartDelay(50L);
        entryAnim.start();
        // After a 300 ms pause the plus and minus 15 degree wobble runs from 800 ms to 1300 ms,
        // and its end triggers the entry end.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(this.frontView, "rotation", new float[]{15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F});
        rotationAnim.setDuration(500L);
        rotationAnim.setStartDelay(800L);
        rotationAnim.start();
        rotationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                StartView.this.onFloatBallAnimEnd();
            }
        });
    }

    /**
     * Clears animRunning and slides out only when the layout is neither animating nor touched;
     * otherwise it logs and stops.
     */
    final void onFloatBallAnimEnd() {
        this.animRunning = false;
        if (!this.floatLayout.isAnimating && !this.floatLayout.isTouching) {
            this.startSlideAnim();
        } else {
            Logger2.warn("StartView", "startFloatBallSlideAnim error, isMoveUpAnimRun", this.floatLayout.isAnimating, "isTouch", this.floatLayout.isTouching);
        }
    }

    @Override
    protected void startSlideAnim() {
        this.slidingOut = true;
        // The target is one layout width past the docked edge, negative for left and positive for
        // right.
        int targetX = this.floatLayout.isLeft() ? -this.floatLayout.getWidth() : this.floatLayout.getWidth();
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(this.floatLayout, "translationX", new float[]{0.0F, (float)targetX});
        outAnim.setDuration(500L);
        outAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After sliding out, the helper's listener and float data are cleared so the ball
                // no longer responds as this view.
                StartView.this.setMovingState(false, false);
                StartView.this.slidingOut = false;
                FloatBallHelper.getInstance().setListener((ClickThrottleListener)null);
                FloatBallHelper.setFloatData(0, null);
            }
        });
        outAnim.start();
    }

    @Override
    public void setTouchState(boolean left) {
    }

    @Override
    public void setMovingState(boolean isMoving, boolean over) {
    }
}
