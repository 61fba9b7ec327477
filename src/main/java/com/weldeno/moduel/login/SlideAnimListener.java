/*
 * Reacts to the end of a SlideCheckView slide animation. When hide is set, it posts the close
 * step; otherwise it clears tracking so that new gestures are accepted. In both cases it clears
 * slidingIn.
 */
package com.weldeno.moduel.login;

import android.animation.Animator;

class SlideAnimListener implements Animator.AnimatorListener {
    final SlideCheckView view;
    boolean hide;
    Runnable endAction;

    public SlideAnimListener(SlideCheckView view, boolean hide) {
        this.view = view;
        this.hide = hide;
    }

    public void setEndAction(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.clearAnimation();
        if (hide) {
            // Posting moves the close step and the end action to a later pass of the view's
            // message queue, after this animator callback returns.
            view.post(new SlideAnimEndRunnable(this));
        } else {
            view.tracking = false;
        }
        if (view.slidingIn) {
            view.slidingIn = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
