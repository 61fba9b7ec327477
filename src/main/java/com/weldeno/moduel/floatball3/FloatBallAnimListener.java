/*
 * Serves as both the update and the end listener of the layout's settle animation: each frame
 * forwards the animated int X with NO_LIMIT as Y, and the end calls onSettleEnd.
 */
package com.weldeno.moduel.floatball3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 悬浮球动画更新监听器
 */
class FloatBallAnimListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    final FloatBallLayout layout;

    FloatBallAnimListener(FloatBallLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.onSettleEnd();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        int X = (int) va.getAnimatedValue();
        layout.notifyPosition(X, FloatBallPositionListener.NO_LIMIT);
    }
}
