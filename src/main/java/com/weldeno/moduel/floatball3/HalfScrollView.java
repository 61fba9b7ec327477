/*
 * Shows a float-ball body whose content icon rises into place and whose arrow and margin follow
 * the side the ball is docked on. bindView finds the child views and puts them in the moving pose,
 * with the content pushed 15 dp down and the arrow hidden. startEntryAnim then lifts the content
 * back to 0, reveals the arrow and, once its timers fire, may hand off to the inherited slide
 * animation. setTouchState and setMovingState both rewrite the same margin and arrow alignment, so
 * the last call wins.
 */
package com.weldeno.moduel.floatball3;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.moduel.flowball.settings.FloatBallResources;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

public class HalfScrollView extends BaseFloatView {
    private static final String TAG5 = "SpecialView";
    private View contentView;
    private View marginView;
    /**
     * Side code passed unchanged to FloatBallResources when picking the content background.
     */
    private int side;
    /**
     * Last docking flag applied by setTouchState; it is seeded from isLeft, so a first call with
     * that same value does nothing.
     */
    private boolean overHalf;
    View arrowView;
    private View topBackgroundView;
    private View middleBackgroundView;

    public HalfScrollView(FloatBallLayout floatLayout, int side) {
        super(floatLayout);
        this.side = side;
        this.overHalf = floatLayout.isLeft();
    }

    @Override
    public void startEntryAnim() {
        // Animates from wherever setMovingState left the content (15 dp down after bindView) back
        // to 0 over 500 ms.
        ObjectAnimator entryAnim = ObjectAnimator.ofFloat(this.contentView, "translationY", new float[]{this.contentView.getTranslationY(), 0.0F});
        entryAnim.setDuration(500L);
        entryAnim.start();
        // The arrow appears at 575 ms, 75 ms after the 500 ms rise ends, so it does not show while
        // the content is still moving.
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HalfScrollView.this.arrowView.setVisibility(View.VISIBLE);
            }
        }, 575L);
        // At 650 ms the entry is treated as finished, 75 ms after the arrow appears.
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HalfScrollView.this.onFloatBallAnimEnd();
            }
        }, 650L);
    }

    /**
     * Clears animRunning, then starts the slide only when the layout is neither animating nor
     * being touched; otherwise it just logs and the slide is skipped.
     */
    final void onFloatBallAnimEnd() {
        this.animRunning = false;
        if (!this.floatLayout.isAnimating && !this.floatLayout.isTouching) {
            this.startSlideAnim();
        } else {
            Logger2.warn("SpecialView", "startFloatBallSlideAnim error, isMoveUpAnimRun", this.floatLayout.isAnimating, "isTouch", this.floatLayout.isTouching);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.layoutFbEnvelope;
    }

    @Override
    public void bindView(View view) {
        this.marginView = view.findViewById(IdRes.layoutFbEnvelopeLayout);
        this.topBackgroundView = view.findViewById(IdRes.layoutFbEnvelopeBg);
        this.middleBackgroundView = view.findViewById(IdRes.layoutFbEnvelopeFront);
        this.contentView = view.findViewById(IdRes.layoutFbEnvelopeIcon);
        this.arrowView = view.findViewById(IdRes.layoutFbEnvelopeNew);
        this.setMovingState(true, false);
    }

    @Override
    public void setTouchState(boolean overHalf) {
        // Only a change of side triggers work, so repeated touch events with the same flag skip
        // the layout updates.
        if (this.overHalf != overHalf) {
            this.overHalf = overHalf;
            Logger2.debug("SpecialView", "scrollOverHalf", overHalf);
            this.updateContentMargin(this.overHalf);
            this.updateArrowRules(this.overHalf);
        }

    }

    /**
     * Moves the arrow between the parent's two edges. Indices 9 and 11 are RelativeLayout's
     * align-parent-left and align-parent-right verbs; addRule(verb, 0) clears one and
     * addRule(verb) sets the other. When over is true a left-aligned arrow moves right, when false
     * a right-aligned arrow moves left, and an arrow already on the target edge is left as is.
     */
    private void updateArrowRules(boolean over) {
        RelativeLayout.LayoutParams arrowLP = (RelativeLayout.LayoutParams)this.arrowView.getLayoutParams();
        int[] rules = arrowLP.getRules();
        if (rules != null && rules.length > 0) {
            if (over) {
                if (rules[9] != 0) {
                    arrowLP.addRule(9, 0);
                    arrowLP.addRule(11);
                }
            } else if (rules[11] != 0) {
                arrowLP.addRule(11, 0);
                arrowLP.addRule(9);
            }
        }

        // Reassigning the params asks the view to lay out again, which the in-place rule edits
        // alone do not.
        this.arrowView.setLayoutParams(arrowLP);
    }

    private void updateContentMargin(boolean over) {
        // Gives 8 dp of left margin when over is false and none when it is true, so the content
        // shifts inward on one side only.
        int margin = !over ? ViewUtil.dpToPx(this.floatLayout.getContext(), 8) : 0;
        RelativeLayout.LayoutParams marginLP = (RelativeLayout.LayoutParams)this.marginView.getLayoutParams();
        marginLP.setMargins(margin, 0, 0, 0);
        this.marginView.setLayoutParams(marginLP);
    }

    @Override
    public void setMovingState(boolean isMoving, boolean over) {
        // With over false, margin and arrow are reset from the layout's current side rather than
        // from the cached overHalf flag.
        if (!over) {
            this.updateContentMargin(this.floatLayout.isLeft());
            this.updateArrowRules(this.floatLayout.isLeft());
        }

        // The moving pose drops the content 15 dp and hides the arrow; startEntryAnim later
        // animates from that offset back to 0.
        if (isMoving) {
            int dpToPx15 = ViewUtil.dpToPx(this.contentView.getContext(), 15);
            this.contentView.setTranslationY((float)dpToPx15);
            this.arrowView.setVisibility(View.INVISIBLE);
        } else {
            this.arrowView.setVisibility(View.VISIBLE);
        }

        // Each background resource is chosen by the moving flag, and the content one also by side.
        this.topBackgroundView.setBackgroundResource(FloatBallResources.getSlideRes(isMoving));
        this.middleBackgroundView.setBackgroundResource(FloatBallResources.getHandleRes(isMoving));
        this.arrowView.setBackgroundResource(FloatBallResources.getArrowRes(isMoving));
        this.contentView.setBackgroundResource(FloatBallResources.getFloatTypeRes(this.side, isMoving));
    }
}
