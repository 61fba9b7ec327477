/*
 * Polls for pushes on the main thread: each run calls EventReporter.requestPush, passing 2 as the
 * third argument on its first run and 0 afterwards, then reposts itself until cancel() removes it.
 */
package com.weldeno.moduel.push.ui;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.cache.SdkConfig;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.util.Logger2;

class PollTask implements Runnable {

    boolean polled;
    final ReportQueue helper;

    PollTask(ReportQueue helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Logger2.logDebug("PushHelper", "PollUpAction run");
        if (!polled) {
            polled = true;
            EventReporter.requestPush(false, false, 2, null);
        } else {
            EventReporter.requestPush(false, false, 0, null);
        }
        schedule();
    }

    public void schedule() {
        // The interval is the configured delay plus 15 s, e.g. 45000 ms gives 60000 ms.
        MainThreadScheduler.postDelayed(this, SdkConfig.getMsgPushDelay() + 15000L);
    }

    public void cancel() {
        Logger2.logDebug("PushHelper", "PollUpAction cancel");
        MainThreadScheduler.removeCallbacks(this);
    }
}
