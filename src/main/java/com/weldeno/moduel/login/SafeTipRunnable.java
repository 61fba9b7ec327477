/*
 * Runs 500 ms after SlideCheckView inflates its layout and replaces the icon and tip text with the
 * safe-environment state.
 */
package com.weldeno.moduel.login;

import com.weldeno.res.DrawableRes;

class SafeTipRunnable implements Runnable {
    final SlideCheckView view;

    SafeTipRunnable(SlideCheckView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.iconView.setImageResource(DrawableRes.getDrawableResId("ch_shanyan_safe"));
        view.tipView.setText("登录环境安全");
    }
}
