/*
 * Contract for showing, hiding and attaching a float ball to an activity, setting its click
 * listener and passing promotion data to it.
 */
package com.weldeno.moduel.floatball3;

import android.app.Activity;

public interface FloatBallCallback {
    void showFloatBall();

    void hideFloatBall();

    void attach(Activity activity, int type, PromoteInfo promoteInfo);

    void setListener(ClickThrottleListener listener);

    void onPromote(int type, PromoteInfo promoteInfo);
}
