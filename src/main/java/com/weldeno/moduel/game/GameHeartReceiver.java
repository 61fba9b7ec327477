/*
 * Broadcast receiver that handles three alarm actions for GameHeart. An auth-duration tick
 * reschedules itself and starts an auth check when the user is not authenticated. An auth action
 * runs checkAuth with different flags. A heartbeat tick reschedules itself and, when the network
 * is up, sends a heartbeat and may refresh the token.
 */
package com.weldeno.moduel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldeno.core.SessionStore;
import com.weldeno.moduel.auth.AuthDialogManager;
import com.weldeno.util.Logger2;
import com.weldeno.util.NetworkUtil2;

class GameHeartReceiver extends BroadcastReceiver {
    final GameHeart heart;


    GameHeartReceiver(GameHeart heart) {
        this.heart = heart;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Logger2.log("GameHeart", "onReceive", action);
        if (action.equals("ch_game_auth_duration")) {
            // Rescheduling comes first, so the alarm keeps repeating whatever the check returns.
            heart.scheduleAuthDurationAlarm(context);
            boolean authenticated = AuthDialogManager.checkAuth(false, false);
            if (!authenticated) {
                AuthDialogManager.startAuthCheck();
            }
        } else if (action.equals("ch_game_auth")) {
            AuthDialogManager.checkAuth(false, true);
        } else if (action.equals("ch_game_heart")) {
            heart.scheduleHeartAlarm(context);
            // With no network this tick is skipped; the next one comes from the alarm already
            // rescheduled.
            checkNetworkAndRefresh(context);
        }
    }

    private void checkNetworkAndRefresh(Context context) {
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            Logger2.log("GameHeart", "no network");
            return;
        }
        heart.onHeart(false);
        refreshTokenIfNeeded();
    }

    private void refreshTokenIfNeeded() {
        SessionStore store = SessionStore.getInstance();
        long refreshTime = store.getLongProperty("token_refresh_time");
        long now = System.currentTimeMillis();
        // Refreshes when the stored time lies ahead of now, or when more than 1,740,000 ms (29
        // minutes) have passed; 30 minutes since the last refresh triggers it, while 20 does not.
        if (now < refreshTime || ((now - refreshTime) > 1740000L)) {
            Logger2.log("GameHeart", "tokenRefresh");
            TokenRefresher.refreshWithCallback(null, null);
        }
    }
}
