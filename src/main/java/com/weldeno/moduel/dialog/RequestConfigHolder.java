/*
 * Keeps one process-wide RequestConfig parsed from a JSON array. parseConfig stores the first
 * element's url and method. If nothing is cached, it falls back to a GET of the account center
 * url.
 */
package com.weldeno.moduel.dialog;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestConfigHolder {

    private static RequestConfig cachedConfig;

    public static RequestConfig getConfig() {
        return cachedConfig;
    }

    public static void parseConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    RequestConfig config = new RequestConfig();
                    config.url = item.optString("url");
                    config.method = item.optString("method");

                    // Only index 0 is stored; later elements are built and then dropped.
                    if (i == 0) {
                        cachedConfig = config;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The fallback applies only when nothing was ever stored, so an earlier cached value
        // survives empty or malformed input.
        if (cachedConfig == null) {
            RequestConfig config = new RequestConfig();
            config.method = "get";
            config.url = "https://passport-sdk.sdkhost.example/account/center";
            cachedConfig = config;
        }
    }

}
