/*
 * Sends a periodic game heartbeat and triggers auth checks through a singleton that owns one
 * dynamically registered broadcast receiver. register installs the receiver for three actions and
 * arms one-shot alarms for the heartbeat (five minutes) and the auth-duration check (one minute).
 * It then sends a heartbeat at once and starts the auth check. scheduleAuthAlarm arms the third
 * alarm, with its delay given in minutes. reset, reached through the login lifecycle the
 * constructor registers with, removes the receiver and drops the instance.
 */
package com.weldeno.moduel.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.weldeno.context.AppContext;
import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.auth.AuthDialogManager;
import com.weldeno.util.Logger2;

public class GameHeart implements Resettable {

    private static final String TAG = "GameHeart";
    private static final String ACTION_HEART = "ch_game_heart";
    private static final String ACTION_AUTH = "ch_game_auth";
    private static final String ACTION_AUTH_DURATION = "ch_game_auth_duration";
    private static final int REQUEST_HEART = 22;
    private static final int REQUEST_AUTH = 23;
    private static final int REQUEST_AUTH_DURATION = 24;
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long HEART_INTERVAL = 5 * 60 * 1000L;
    private static final long TOKEN_REFRESH_INTERVAL = 29 * 60 * 1000L;
    private static GameHeart instance;
    private GameHeartReceiver receiver;


    private GameHeart() {
        // The constructor runs only when instance is null, so each instance registers for login
        // reset once.
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    public static GameHeart getInstance() {
        if (instance == null) {
            synchronized (GameHeart.class) {
                if (instance == null) {
                    instance = new GameHeart();
                }
            }
        }
        return instance;
    }

    public void register(Context context) {
        // Unregistering first stops a repeated register from leaving an earlier receiver
        // registered beside the new one.
        unregister(context);
        receiver = new GameHeartReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HEART);
        filter.addAction(ACTION_AUTH);
        filter.addAction(ACTION_AUTH_DURATION);
        // From API 33 a dynamically registered receiver needs an export flag; NOT_EXPORTED keeps
        // out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        scheduleHeartAlarm(context);
        scheduleAuthDurationAlarm(context);
        onHeart(true);
        AuthDialogManager.startAuthCheck();
    }

    public void unregister(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger2.logError(e, TAG, "unregisterReceiver");
            }
            receiver = null;
        }
    }

    //一分钟后触发认证时长检查
    final void scheduleAuthDurationAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context
            .ALARM_SERVICE);
        Intent intent1 = new Intent(ACTION_AUTH_DURATION);
        // FLAG_CANCEL_CURRENT cancels an existing PendingIntent with the same request code and
        // action, so rescheduling replaces the earlier alarm rather than adding one.
        PendingIntent operation = PendingIntent.getBroadcast(context, REQUEST_AUTH_DURATION,
            intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        long time = System.currentTimeMillis() + 60L * 1000L;
        setAlarm(alarmManager, time, operation);
    }

    final void scheduleHeartAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context
            .ALARM_SERVICE);
        Intent intent = new Intent(ACTION_HEART);
        PendingIntent operation = PendingIntent.getBroadcast(context, REQUEST_HEART, intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
        long time = System.currentTimeMillis() + HEART_INTERVAL;
        setAlarm(alarmManager, time, operation);
    }

    public void scheduleAuthAlarm(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context
            .ALARM_SERVICE);
        Intent intent = new Intent(ACTION_AUTH);
        PendingIntent operation = PendingIntent.getBroadcast(context, REQUEST_AUTH, intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
        // The argument is in minutes, e.g. 30 gives now + 30 × 60000 = now + 1800000 ms.
        time = System.currentTimeMillis() + time * 60L * 1000;
        setAlarm(alarmManager, time, operation);
    }

    private void setAlarm(AlarmManager manager, long time, PendingIntent operation) {
        // From API 23 the exact, idle-allowed variant lets the alarm fire during Doze. Each alarm
        // fires once, so repeating needs another schedule call.
        if (Build.VERSION.SDK_INT >= 23) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, operation);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, time, operation);
        }
    }

    void onHeart(boolean isStart) {
        Logger2.log(TAG, "gameHeart");
        GameApi.sendGameHeart();
    }

    @Override
    public void reset() {
        unregister(AppContext.getContext());
        // Clearing the singleton makes the next getInstance build a fresh object that registers
        // again for login reset.
        instance = null;
    }
}
