/*
 * Schedules fire() on an Android Handler at a start time on the SystemClock.uptimeMillis() base
 * and repeats it every interval, unless the interval is -1. setTimer reschedules only while
 * active; resume posts the first message, and suspend cancels any pending one. The handler also
 * checks active before each fire.
 */
package cn.teldero.imsdk.imsdk;

import android.os.Handler;
import android.os.SystemClock;

public abstract class Timer {
    private long start;
    private long interval;
    private boolean active = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the Timer, so
     * fire() runs on that thread.
     */
    private Handler handler = new TimerHandler();
    private final static int WHAT = 0;

    public void setTimer(long start, long interval) {
        this.start = start;
        this.interval = interval;

        if (this.active) {
            handler.removeMessages(WHAT);
            handler.sendEmptyMessageAtTime(WHAT, start);
        }
    }

    public void setTimer(long start) {
        this.start = start;
        this.interval = -1;

        if (this.active) {
            handler.removeMessages(WHAT);
            handler.sendEmptyMessageAtTime(WHAT, start);
        }
    }

    public void resume() {
        this.active = true;
        handler.sendEmptyMessageAtTime(WHAT, start);
    }

    public void suspend() {
        this.active = false;
        handler.removeMessages(WHAT);
    }

    protected abstract void fire();

    class TimerHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (active) {
                fire();
                // The next run counts from after fire() returns: with interval 500 and a 20 ms
                // fire(), runs start about 520 ms apart.
                if (interval != -1) {
                    long t =  SystemClock.uptimeMillis() + interval;
                    sendEmptyMessageAtTime(WHAT, t);
                }
            }
        }
    }
}
