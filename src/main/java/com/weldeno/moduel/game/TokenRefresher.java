/*
 * Gates token refreshes behind a network check and a 10-second throttle, then delegates to
 * GameApi's blocking or callback refresh.
 */
package com.weldeno.moduel.game;

import com.weldeno.context.AppContext;
import com.weldeno.http.HttpCallback;
import com.weldeno.util.Logger2;
import com.weldeno.util.NetworkUtil2;

public class TokenRefresher {
    private static final String TAG = "TokenRefresh";
    /**
     * Shared by both entry points; it starts at 0, so the first check passes the throttle.
     */
    private static long lastRefreshTime = 0;

    /**
     * 重试 刷新token
     * @return true请求成功
     */
    public static boolean tryRefreshToken() {
        return isRefreshAllowed() && GameApi.refreshTokenBlocking();
    }

    /**
     * When refused, the callback fails with code 0 and the caller's message, and no request is
     * sent.
     */
    public synchronized static void refreshWithCallback(HttpCallback<String> responseCallback, String tokenInvalidMsg) {
        if (isRefreshAllowed()) {
            GameApi.refreshToken(responseCallback);
        } else if (responseCallback != null){
            responseCallback.onFailure(0, tokenInvalidMsg);
        }
    }


    private static boolean isRefreshAllowed() {
        if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
            Logger2.info(TAG, "check no network");
            return false;
        }
        Logger2.info(TAG, "check");
        boolean allowRefresh = true;
        // More than 10000 ms elapsed allows the refresh and restamps the time, while less refuses
        // it. For example, with the last refresh at 20000, a check at 25000 is refused and one at
        // 31000 is allowed. A clock behind the stamp restamps it and allows the refresh.
        if (System.currentTimeMillis() - lastRefreshTime < 0) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
            allowRefresh = true;
        } else if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
            allowRefresh = false;
        }
        if (!allowRefresh) {
            Logger2.info(TAG, "refresh token 10s interval");
        }
        return allowRefresh;
    }
}
