/*
 * Shows the regular float ball with a side-specific background and a red dot on its left or right
 * edge. bindView applies the background for the canClose side and starts in the moving pose with
 * both dots hidden. startEntryAnim skips the animation on the very first show, recorded in plugin
 * preferences, and otherwise grows and wobbles the ball before ending the entry; any slide-out
 * that follows is inherited. setMovingState and setVisibilityByPromote decide which dot, if any,
 * is shown.
 */
package com.weldeno.moduel.floatball3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.weldeno.context.AppContext;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.floatball2.FloatBallHelper;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

public class NormalView extends BaseFloatView {
    private static final String TAG3 = "NormalView";
    private View backgroundView;
    private View leftRedView;
    private View rightRedView;

    public NormalView(FloatBallLayout floatLayout) {
        super(floatLayout);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.layoutFbNor;
    }

    @Override
    public void bindView(View view) {
        this.backgroundView = view.findViewById(IdRes.layoutFbNorFront);
        this.leftRedView = view.findViewById(IdRes.getIdResId("redViewLeft"));
        this.rightRedView = view.findViewById(IdRes.getIdResId("redViewRight"));
        // canClose is passed as the left flag, so it selects the left or right ball background.
        this.setTouchState(FloatBallHelper.getInstance().canClose());
        this.setMovingState(true, false);
    }

    @Override
    public void startEntryAnim() {
        // On the first show the preference is flipped from 0 to 1 and the entry ends at once
        // without animation; later shows animate.
        if (PluginPrefs.getInt(AppContext.getContext(), "first_show_float_ball", 0) == 0) {
            PluginPrefs.putInt(AppContext.getContext(), "first_show_float_ball", 1);
            this.onFloatBallAnimEnd();
        } else {
            // A wobble of plus and minus 15 degrees, two full swings in 500 ms, starting at 500
            // ms, right after the scale-up below finishes.
            ObjectAnimator entryAnim = ObjectAnimator.ofFloat(this.backgroundView, "rotation", new float[]{15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F});
            entryAnim.setDuration(500L);
            entryAnim.setStartDelay(500L);
            entryAnim.start();
            // The end of the wobble, at about 1000 ms, ends the entry.
            entryAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    NormalView.this.onFloatBallAnimEnd();
                }
            });
            // Scales from 20 % to full size on both axes, running from 50 ms to 500 ms.
            ObjectAnimator bgScaleAnimX = ObjectAnimator.ofFloat(this.backgroundView, "scaleX", new float[]{0.2F, 1.0F});
            ObjectAnimator bgScaleAnimY = ObjectAnimator.ofFloat(this.backgroundView, "scaleY", new float[]{0.2F, 1.0F});
            AnimatorSet bgScaleAnimSet = new AnimatorSet();
            bgScaleAnimSet.setDuration(450L);
            bgScaleAnimSet.playTogether(new Animator[]{bgScaleAnimX, bgScaleAnimY});
            bgScaleAnimSet.setStartDelay(50L);
            bgScaleAnimSet.start();
        }
    }

    /**
     * Clears animRunning and continues to the slide only when the layout is neither animating nor
     * touched; otherwise it logs and stops.
     */
    final void onFloatBallAnimEnd() {
        this.animRunning = false;
        if (!this.floatLayout.isAnimating && !this.floatLayout.isTouching) {
            this.startSlideAnim();
        } else {
            Logger2.warn("NormalView", "startFloatBallSlideAnim error, isMoveUpAnimRun", this.floatLayout.isAnimating, "isTouch", this.floatLayout.isTouching);
        }
    }

    @Override
    public void setMovingState(boolean isMoving, boolean over) {
        // A dot shows only when the ball is at rest, over is false and hasNewMsg holds; canClose
        // then picks the left dot, otherwise the right one. Any other combination hides both.
        if (!isMoving && !over && this.hasNewMsg()) {
            if (FloatBallHelper.getInstance().canClose()) {
                this.leftRedView.setVisibility(View.VISIBLE);
                this.rightRedView.setVisibility(View.GONE);
            } else {
                this.leftRedView.setVisibility(View.GONE);
                this.rightRedView.setVisibility(View.VISIBLE);
            }
        } else {
            this.leftRedView.setVisibility(View.GONE);
            this.rightRedView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setTouchState(boolean left) {
        // Both dots are hidden whichever side is chosen; only the background drawable differs.
        if (left) {
            this.leftRedView.setVisibility(View.GONE);
            this.rightRedView.setVisibility(View.GONE);
            this.backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_new_ball_left"));
        } else {
            this.leftRedView.setVisibility(View.GONE);
            this.rightRedView.setVisibility(View.GONE);
            this.backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_new_ball_right"));
        }

    }

    /**
     * True only when the session's login type equals 1.
     */
    private boolean hasNewMsg() {
        return SessionStore.getInstance().getLoginType() == 1;
    }

    /**
     * Promote mode 0 hides both dots; any other mode shows one, picked by canClose as in
     * setMovingState, without checking the login type or the moving state.
     */
    public void setVisibilityByPromote(int promoteMode) {
        if (promoteMode == 0) {
            this.leftRedView.setVisibility(View.GONE);
            this.rightRedView.setVisibility(View.GONE);
        } else if (FloatBallHelper.getInstance().canClose()) {
            this.leftRedView.setVisibility(View.VISIBLE);
            this.rightRedView.setVisibility(View.GONE);
        } else {
            this.leftRedView.setVisibility(View.GONE);
            this.rightRedView.setVisibility(View.VISIBLE);
        }

    }
}
