/*
 * Measures how long the player has been in the foreground since entering the game, held as a
 * single shared instance. onEnterGame opens a timing segment, onStop closes it into the total and
 * may send a heartbeat, and onResume opens a new segment after a stop. Until onEnterGame runs,
 * onStop and onResume do nothing and the reported time is 0. The constructor registers the
 * instance with SdkLifeCycle, and reset drops it so the next getInstance builds a zeroed counter.
 */
package com.weldeno.moduel.game;

import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.util.Logger2;

public class PlayTimeCounter implements Resettable {
    private static final String TAG = "PlayTimeCounter";
    private static PlayTimeCounter instance = null;
    /**
     * Start of the open segment in epoch ms; 0 means no segment is open.
     */
    long lastPlayTime;

    /**
     * Sum of closed segments in ms.
     */
    long totalOnlineTime;
    boolean onStopped;
    boolean enterGameState;

    /**
     * Time of the last heartbeat; it stays 0 until the first one, so the first stop always sends.
     */
    private long lastHeartTime;

    private PlayTimeCounter() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    public static PlayTimeCounter getInstance() {
        if (instance == null) {
            synchronized (PlayTimeCounter.class) {
                if (instance == null) {
                    instance = new PlayTimeCounter();
                }
            }
        }
        return instance;
    }

    /**
     * 进入游戏后 开始记录时长
     */
    public void onEnterGame() {
        enterGameState = true;
        recordStartTime();
    }


    public void recordStartTime() {
        lastPlayTime = System.currentTimeMillis();
        Logger2.debug(TAG, "", lastPlayTime);
    }

    /**
     * 进入后台时 记录时间并累计
     */
    public void onStop() {
        Logger2.debug(TAG, "onStop", "enterGameState", enterGameState);
        if (!enterGameState) {
            return;
        }
        onStopped = true;
        // The segment is added before the heartbeat, so the duration the heartbeat reads already
        // includes it.
        totalOnlineTime += getTempOnlineTime();
        lastPlayTime = 0;
        Logger2.debug(TAG, "", totalOnlineTime);
        sendHeartbeatIfDue();
    }

    private void sendHeartbeatIfDue() {
        long now = System.currentTimeMillis();
        // Heartbeats are limited to one per 60000 ms: stops at 100000, 130000 and 160000 ms send,
        // skip, send.
        if (lastHeartTime == 0 || now - lastHeartTime >= 60000) {
            lastHeartTime = now;
            Logger2.debug(TAG, "trigGameHeart");
            GameApi.sendGameHeart();
        } else {
            Logger2.info(TAG, "trigGameHeart in 60s interval");
        }
    }

    /**
     * 距上次开始记录的时长（毫秒）
     */
    private long getTempOnlineTime() {
        if (lastPlayTime == 0) {
            Logger2.info(TAG, "getTmpOlineTime lastPlayTime 0");
            return 0;
        }
        long current = System.currentTimeMillis();
        long delta = 0;
        // Segments of 1000 ms or less count as 0, so a stop 800 ms after resuming adds nothing
        // once onStop clears lastPlayTime. If the clock moved backwards, the segment restarts at
        // now.
        if (current - lastPlayTime > 1000) {
            delta = current - lastPlayTime;
        } else if(current < lastPlayTime) {
            Logger2.info(TAG, "getTmpOlineTime current < lastPlayTime");
            lastPlayTime = current;
        }
        return delta;
    }

    /**
     * 回到前台时 更新记录开始时间
     */
    public void onResume() {
        Logger2.debug(TAG, "onResume", "enterGameState", enterGameState);
        if (!enterGameState) {
            return;
        }
        if (onStopped) {
            onStopped = false;
            recordStartTime();
        }
    }

    /**
     * 获取当前总时间（毫秒）
     */
    public long getCurrentOnlineTime() {
        Logger2.debug(TAG, "getCurrentOnlineTime", "enterGameState", enterGameState, "onStopped", onStopped, totalOnlineTime);
        if (!enterGameState) {
            return 0;
        }
        if (onStopped) {
            return totalOnlineTime;
        } else {
            return totalOnlineTime + getTempOnlineTime();
        }
    }

    /**
     * 获取当前总时长（秒）
     */
    public long getCurrentOnlineSeconds() {
        long time = getCurrentOnlineTime();
        if (time > 0) {
            // Integer division truncates, e.g. 61500 ms gives 61.
            time = time / 1000;
        } else {
            time = 0;
        }
        return time;
    }

    @Override
    public void reset() {
        instance = null;
    }
}
