/*
 * Sends JSON requests through RequestExecutor, either asynchronously with a listener or
 * synchronously returning an HttpResult. It also builds signed request bodies: getBodyParameter
 * joins the parameter map into a sorted key=value string and signs it with the uppercase MD5 of
 * that string plus the channel's app key. It then adds the signature to the same map and encodes
 * the whole map as JSON and then Base64. getWebData applies this to a Params object's live data
 * map, so the signature entry stays in that map afterwards.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.internal.biz.http.impl.RequestExecutor;
import com.ixdevel.mwsdk.utils.HashUtils;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HttpClient {

    private final static String TAG = HttpClient.class.getSimpleName();

    public static void postGetJson(com.ixdevel.mwsdk.internal.biz.http.Params params,
                                   IRequestListener<JSONObject> listener) {
        RequestExecutor.getInstance().execute(params, listener);
    }

    public static HttpResult<JSONObject> postSyncJson(com.ixdevel.mwsdk.internal.biz.http.Params params) {
        return RequestExecutor.getInstance().execute(params);
    }

    public static String getBodyParameter(Map<String, String> params) {
        String paramStr = convertMapToString(params);
        LogUtil.debugLog(TAG, "post: params_" + paramStr);

        // The signature is computed before it is inserted, so it never covers itself, and the
        // caller's map is changed in place.
        params.put("", signAppKey(paramStr));

        return HashUtils.base64Encode(new JSONObject(params).toString());
    }

    private static String signAppKey(String paramStr) {
        return HashUtils.digestHex(paramStr + CHPlatform.getInstance().getChannelInfo().getAppKey())
                .toUpperCase(Locale.ENGLISH);
    }

    private static String convertMapToString(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return "";
        }

        StringBuilder paramsString = new StringBuilder();

        Object[] keys = map.keySet().toArray();
        // Keys sort in natural String order, e.g. {b=2, a=1} becomes "a=1&b=2", so the signed text
        // does not depend on the map's iteration order.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            if (i != 0) {
                paramsString.append("&");
            }
            Object key = keys[i];
            paramsString.append(key).append("=").append(map.get(key));
        }

        return paramsString.toString();
    }

    public static String getWebData(com.ixdevel.mwsdk.internal.biz.http.Params params) {
        return getBodyParameter(params.getData());
    }


}
