/*
 * Runnable that triggers a float-ball poll through FloatBallHelper.pollFloat after a configured
 * wait; schedule posts it and cancel removes any pending post.
 */
package com.weldeno.moduel.floatball2;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.cache.SdkConfig;
import com.weldeno.util.Logger2;

class PollUpAction implements Runnable {
    final FloatBallHelper helper;

    PollUpAction(FloatBallHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Logger2.debug("FloatBallHelper", new Object[]{"PollUpAction run"});
        // pollFloat(false) adds another 100 ms before the fetch.
        FloatBallHelper.pollFloat(false);
    }

    public void schedule() {
        // The wait is the configured flow-ball delay plus 10 s; for example, a 5000 ms setting
        // gives 15000 ms.
        MainThreadScheduler.postDelayed(this, SdkConfig.getFlowBallDelay() + 10000L);
    }

    public void cancel() {
        Logger2.debug("FloatBallHelper", new Object[]{"PollUpAction cancel"});
        MainThreadScheduler.remove(this);
    }
}
