/*
 * Two static network calls with no result for the caller. logoutAd needs a network connection and
 * runs at most once per day: it fetches an image URL and link pair and caches both in preferences.
 * logoutUser sends a logout request for the current user without handling the response, and does
 * nothing when no user id is stored.
 */
package com.weldeno.moduel.info;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.cache.SdkPrefs;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.util.InputValidator;
import com.weldeno.util.Logger2;
import com.weldeno.util.NetworkUtil2;

import java.util.Map;

public class LogoutApi {

    private static final String TAG = "LogoutRequestApi";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int, so the product does not
     * overflow before being widened to long.
     */
    private static final long LOGOUT_INTERVAL_MS = (1000 * 60 * 60 * 24);

    public static void logoutAd(final Context context) {
        if (!NetworkUtil2.isAvailable(context)) {
            return;
        }
        // the ad is fetched at most once a day
        long lastTime = SdkPrefs.getAdTime(context);
        long currentTime = System.currentTimeMillis();
        // With the last fetch 23 hours ago the elapsed time is below the interval, so nothing is
        // sent.
        if ((currentTime - lastTime) < LOGOUT_INTERVAL_MS) {
            return;
        }
        HttpRequest2 params = new HttpRequest2();
        params.setPath("login/adLogout");
        params.addCommonParams();
        params.put("si", "1");
        HttpClient2.request(params, new HttpCallback<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> map) {
                if (map != null) {
                    String adUrl = map.get("img_url");
                    String adLink = map.get("img_link");
                    // Both fields must be non-empty; otherwise the previously cached pair is kept.
                    if (!TextUtils.isEmpty(adUrl) && !TextUtils.isEmpty(adLink)) {
                        SdkPrefs.setAdLink(context, adLink);
                        SdkPrefs.setAdUrl(context, adUrl);
                    }
                } else {
                    Logger2.error(TAG, "未知错误,接收参数失败(120)");
                }
                // The timestamp is updated even when the map is null or the fields are empty, so
                // the next try waits another day; onFailure does not update it, so the next call
                // retries.
                SdkPrefs.setAdTime(context);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Logger2.log(TAG, errorMessage);
            }
        });
    }

    public static void logoutUser() {
        boolean loggedIn = !TextUtils.isEmpty(SessionStore.getInstance().getUserId());
        if (!loggedIn) {
            return;
        }
        HttpRequest2 params = new HttpRequest2();
        params.setPath("login/userLogout");
        params.addCommonParams();
        String userName = SessionStore.getInstance().getAccessToken();
        // The access token is sent as the user name; ut is 2 when it looks like a phone number,
        // otherwise 1.
        boolean isPhone = InputValidator.isPhoneNumber(userName);
        params.put("ut", isPhone ? 2 : 1);
        params.put("un", userName);
        // A null callback means the response is ignored.
        HttpClient2.send(params, null);
    }
}
