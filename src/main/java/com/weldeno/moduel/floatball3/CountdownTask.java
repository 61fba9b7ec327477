/*
 * Drives ActImgFloatView's once-a-second countdown on the main thread: each run shows the
 * formatted endTime, decrements it and reposts itself 1000 ms later. Once endTime is no longer
 * positive, it reports a close and ends the owner's entry animation. With endTime 3 the text shows
 * 00:03, 00:02 and 00:01, and the fourth run ends it.
 */
package com.weldeno.moduel.floatball3;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.util.Logger2;

class CountdownTask implements Runnable {
    final ActImgFloatView owner;

    CountdownTask(ActImgFloatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.removed) {
            return;
        }
        if (owner.info.endTime <= 0) {
            if (owner.info != null) {
                StatReporter.reportPromoteClose(owner.info.logId);
            }
            owner.onFloatBallAnimEnd();
            return;
        }
        owner.countdownText.setText(owner.formatCountdown(owner.info.endTime));
        owner.info.endTime--;
        schedule();
    }

    public void schedule() {
        MainThreadScheduler.postDelayed(this, 1000);
    }

    public void cancel() {
        Logger2.d("ActImgView", "PollUpAction cancel");
        MainThreadScheduler.remove(this);
    }
}
