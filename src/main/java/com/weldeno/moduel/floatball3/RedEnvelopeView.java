/*
 * Shows a red-envelope float ball whose body and icon pulse in a loop. startEntryAnim cancels any
 * earlier loop, starts two endlessly repeating animator sets, and after 650 ms clears animRunning
 * without starting a slide. Each touch or moving state change cancels all seven animators, and
 * nothing restarts them until startEntryAnim runs again.
 */
package com.weldeno.moduel.floatball3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;

public class RedEnvelopeView extends BaseFloatView {
    private static final String TAG4 = "SpecialView";
    private View bodyView;
    private View iconView;
    /**
     * The animators are kept in fields so cancelAnimations can stop them from any later state
     * change.
     */
    AnimatorSet bodyAnimSet;
    AnimatorSet iconAnimSet;
    ObjectAnimator bodyScaleX;
    ObjectAnimator bodyScaleY;
    ObjectAnimator bodyTranslateY;
    ObjectAnimator iconScaleX;
    ObjectAnimator iconScaleY;

    public RedEnvelopeView(FloatBallLayout floatLayout) {
        super(floatLayout);
    }

    /**
     * Cancels the sets and each child animator, skipping any not yet created, so calling it before
     * the first entry is harmless.
     */
    private void cancelAnimations() {
        if (this.bodyAnimSet != null) {
            this.bodyAnimSet.cancel();
        }

        if (this.iconAnimSet != null) {
            this.iconAnimSet.cancel();
        }

        if (this.bodyScaleX != null) {
            this.bodyScaleX.cancel();
        }

        if (this.bodyScaleY != null) {
            this.bodyScaleY.cancel();
        }

        if (this.bodyTranslateY != null) {
            this.bodyTranslateY.cancel();
        }

        if (this.iconScaleX != null) {
            this.iconScaleX.cancel();
        }

        if (this.iconScaleY != null) {
            this.iconScaleY.cancel();
        }

    }

    @Override
    public void startEntryAnim() {
        // Cancelling first keeps a repeated entry from stacking a second endless loop on the same
        // views.
        this.cancelAnimations();
        // Five evenly spaced keyframes: within each 1000 ms cycle the body grows to 120 % and
        // lifts 10 px, is back at rest by the midpoint, then holds still for the rest of the
        // cycle; a repeat count of -1 makes it loop forever.
        this.bodyScaleX = ObjectAnimator.ofFloat(this.bodyView, "scaleX", new float[]{1.0F, 1.2F, 1.0F, 1.0F, 1.0F});
        this.bodyScaleX.setRepeatCount(-1);
        this.bodyScaleY = ObjectAnimator.ofFloat(this.bodyView, "scaleY", new float[]{1.0F, 1.2F, 1.0F, 1.0F, 1.0F});
        this.bodyScaleY.setRepeatCount(-1);
        this.bodyTranslateY = ObjectAnimator.ofFloat(this.bodyView, "translationY", new float[]{0.0F, -10.0F, 0.0F, 0.0F, 0.0F});
        this.bodyTranslateY.setRepeatCount(-1);
        this.bodyAnimSet = new AnimatorSet();
        this.bodyAnimSet.setDuration(1000L);
        this.bodyAnimSet.playTogether(new Animator[]{this.bodyScaleX, this.bodyScaleY, this.bodyTranslateY});
        this.bodyAnimSet.start();
        this.iconScaleX = ObjectAnimator.ofFloat(this.iconView, "scaleX", new float[]{1.0F, 1.2F, 1.0F, 1.0F, 1.0F});
        this.iconScaleX.setRepeatCount(-1);
        this.iconScaleY = ObjectAnimator.ofFloat(this.iconView, "scaleY", new float[]{1.0F, 1.2F, 1.0F, 1.0F, 1.0F});
        this.iconScaleY.setRepeatCount(-1);
        this.iconAnimSet = new AnimatorSet();
        // The icon loop starts 500 ms later, so its pulse plays while the body is holding still.
        this.iconAnimSet.setStartDelay(500L);
        this.iconAnimSet.setDuration(1000L);
        this.iconAnimSet.playTogether(new Animator[]{this.iconScaleX, this.iconScaleY});
        this.iconAnimSet.start();
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs at 650 ms; this entry end only clears animRunning and logs when the layout
                // is busy, and it does not start a slide.
                RedEnvelopeView.this.resetFloatBall();
            }
        }, 650L);
    }

    final void resetFloatBall() {
        this.animRunning = false;
        if (this.floatLayout.isAnimating || this.floatLayout.isTouching) {
            Logger2.warn("SpecialView", "startFloatBallSlideAnim error, isMoveUpAnimRun", this.floatLayout.isAnimating, "isTouch", this.floatLayout.isTouching);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_layout_fb_envelope2");
    }

    @Override
    public void bindView(View view) {
        this.bodyView = view.findViewById(IdRes.layoutFbEnvelopeIcon);
        this.iconView = view.findViewById(IdRes.layoutFbEnvelopeNew);
    }

    @Override
    public void setTouchState(boolean left) {
        // Any touch state change stops the pulse; the side flag is ignored.
        this.cancelAnimations();
    }

    @Override
    public void setMovingState(boolean isMoving, boolean over) {
        // Any moving state change stops the pulse as well.
        this.cancelAnimations();
    }
}
