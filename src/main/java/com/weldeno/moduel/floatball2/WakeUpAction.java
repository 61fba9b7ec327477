/*
 * Repeating Runnable that re-shows the float ball on a growing schedule and then stops. The first
 * run, with delay 0, shows nothing and waits 5 minutes. Later runs show the ball and then wait 10,
 * 20 and 30 minutes, so the ball reappears 5, 15, 35 and 65 minutes after the first run.
 */
package com.weldeno.moduel.floatball2;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.util.Logger2;

class WakeUpAction implements Runnable {
    final FloatBallHelper helper;
    private long delay;
    private static final long DELAY_1_MIN = 60000L;
    private static final long DELAY_5_MIN = 300000L;
    private static final long DELAY_10_MIN = 600000L;
    private static final long DELAY_20_MIN = 1200000L;
    private static final long DELAY_30_MIN = 1800000L;
    private static final long DELAY_NEVER = -1L;

    WakeUpAction(FloatBallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // The run after the 30-minute step sees -1 and only removes itself, with no repost.
        if (this.delay == DELAY_NEVER) {
            Logger2.debug("FloatBallHelper", new Object[]{"DELAY_NEVER"});
            this.cancel();
        } else {
            if (this.delay != 0L) {
                Logger2.debug("FloatBallHelper", new Object[]{"WakeUpAction run", this.delay});
                // With no ball the show is skipped, but the schedule still advances.
                if (this.helper.floatView != null) {
                    this.helper.floatView.showFloatBall();
                }
            }

            // After the 30-minute step nextDelay returns DELAY_NEVER, which is still posted as -1;
            // if that post runs, it takes the branch above.
            this.delay = this.nextDelay();
            MainThreadScheduler.postDelayed(this, this.delay);
        }
    }

    public void cancel() {
        // Removes a pending post but leaves delay as it is, so a later run continues from the
        // current step.
        MainThreadScheduler.remove(this);
    }

    // steps 5, 10, 20, 30 minutes, then stops
    private long nextDelay() {
        return this.delay == 0L ? DELAY_5_MIN : (this.delay == DELAY_5_MIN ? DELAY_10_MIN : (this.delay == DELAY_10_MIN ? DELAY_20_MIN : (this.delay == DELAY_20_MIN ? DELAY_30_MIN : DELAY_NEVER)));
    }
}
