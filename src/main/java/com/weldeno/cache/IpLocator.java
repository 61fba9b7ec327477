/*
 * Finds the device's approximate location by IP through the AMap web service and caches it in
 * SdkPrefs. requestLocation sends a request only when the cache is stale; onSuccess stores the
 * city and the first corner of the returned rectangle, and SdkPrefs.setLocation stamps the time
 * the freshness check reads. fillLocationInfo and the getters only read the cache, so they give
 * defaults until a request has succeeded.
 */
package com.weldeno.cache;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.HttpClient2;
import com.weldeno.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class IpLocator implements HttpCallback<String> {
    private static final String TAG = "LocationHelper";
    private static final String AMAP_KEY = "YOUR_AMAP_KEY";
    private static final String AMAP_IP_URL = "http://restapi.amap.com/v3/ip?key=";
    private static final long CACHE_DURATION_MS = 43200000L;
    private Context context;

    public IpLocator(Context context) {
        this.context = context;
    }

    public void requestLocation() {
        if (!this.isLocationFresh()) {
            HttpRequest2 request = new HttpRequest2();
            request.setUrl(AMAP_IP_URL + AMAP_KEY);
            HttpClient2.getString(request, this);
        }
    }

    public void fillLocationInfo(ChannelInfo2 channelInfo) {
        if (channelInfo != null) {
            channelInfo.channelKey = this.getCachedCity();
            String[] rect = this.getCachedRectangle();
            // getCachedRectangle never returns null or fewer than two entries, so with nothing
            // cached channelId and channelName become "0".
            if (rect != null && rect.length > 1) {
                channelInfo.channelId = rect[0];
                channelInfo.channelName = rect[1];
            }

        }
    }

    /**
     * A cached location is fresh when it is set and younger than twelve hours.
     */
    private boolean isLocationFresh() {
        boolean isFresh = true;
        String[] rectangle = this.getCachedRectangle();
        // "0" in the first slot is the default from getCachedRectangle, so an empty cache is
        // always stale; a stored time ahead of the clock gives a negative difference and still
        // counts as fresh.
        if (rectangle != null && rectangle.length > 1 && !"0".equals(rectangle[0])) {
            long lastTime = SdkPrefs.getLocationTime(this.context);
            if (System.currentTimeMillis() - lastTime < 43200000L) {
                return isFresh;
            }
        }

        return false;
    }

    public String[] getCachedRectangle() {
        String locationString = SdkPrefs.getLocation(this.context);
        String[] other;
        if (!TextUtils.isEmpty(locationString)) {
            other = locationString.split(",");
            // Only the first two comma-separated parts are kept; a stored value without a comma
            // falls through to the {"0", "0"} default.
            if (other != null && other.length > 1) {
                String[] result = new String[]{other[0], other[1]};
                return result;
            }
        }

        other = new String[]{"0", "0"};
        return other;
    }

    private void cacheRectangle(String rectangle) {
        SdkPrefs.setLocation(this.context, rectangle);
    }

    public String getCachedCity() {
        return SdkPrefs.getLocationCity(this.context);
    }

    private void cacheCity(String cityName) {
        SdkPrefs.setLocationCity(this.context, cityName);
    }

    /**
     * Failures cache nothing, so the cache stays stale and the next requestLocation call sends
     * again.
     */
    @Override
    public void onFailure(int errorCode, String result) {
    }

    @Override
    public void onSuccess(String result) {
        if (result != null) {
            JSONObject json = null;

            // An unparsable body leaves json null and the response is ignored.
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
            }

            if (json != null) {
                String rectangle = json.optString("rectangle", "");
                String cityName = json.optString("city", "");
                Logger2.debug("LocationHelper", "rectangle:" + rectangle + ", city:" + cityName);
                if (!TextUtils.isEmpty(cityName)) {
                    this.cacheCity(cityName);
                }

                if (!TextUtils.isEmpty(rectangle)) {
                    // The rectangle holds two corners split by ";", e.g. "116.0,39.0;117.0,40.0";
                    // only "116.0,39.0" is stored, as the comma pair getCachedRectangle splits
                    // back.
                    String[] rectStr = rectangle.split(";");
                    if (rectStr != null && rectStr.length > 0) {
                        String leftBottom = rectStr[0];
                        String[] leftBottomStr = leftBottom.split(",");
                        if (leftBottomStr != null && leftBottomStr.length > 1) {
                            Logger2.debug("LocationHelper", "longitude:" + leftBottomStr[0] + ",latitude:" + leftBottomStr[1]);
                            this.cacheRectangle(leftBottom);
                        }
                    }
                }
            }

        }
    }
}
