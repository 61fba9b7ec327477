/*
 * Throttles clicks: a click passes only if more than CLICK_INTERVAL ms have passed since the last
 * accepted one. It then runs through onThrottledClick, onSafeClick and onClicked, so a subclass
 * overrides whichever level it needs.
 */
package com.weldeno.moduel.floatball3;

import android.view.View;

import java.util.Calendar;

public abstract class ClickThrottleListener implements View.OnClickListener {

    public static final int CLICK_INTERVAL = 2000;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = Calendar.getInstance().getTimeInMillis();
        //防止2s内快速点击
        if (now - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    public void onThrottledClick(View v) {
        onSafeClick(v);
    }

    // util.SafeClickListener 的回调名
    public void onSafeClick(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
    }
}
