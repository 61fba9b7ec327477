/*
 * Static facade over the shared RequestExecutor. Each typed entry point passes an HttpRequest2 and
 * an HttpCallback of matching result type straight through, and the callback type picks how the
 * response is parsed. The WebView half works differently: the request's parameter map is sorted
 * and joined, then digested together with the SessionState session token. The uppercase digest is
 * written back into the same map, and the whole map is serialized to JSON and encoded by
 * CryptoUtil into one data value. That value is appended to the URL for GET loading or sent as a
 * form body for POST.
 */
package com.weldeno.http;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.util.CryptoUtil;
import com.weldeno.util.Logger2;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 全局 HTTP 客户端。
 *
 * <p>这层的主要职责不是做网络实现，而是：
 * <ul>
 *   <li>给需要登录态/签名的请求补公共参数</li>
 *   <li>统一把普通请求和各种 JSONObject / Map / JSONArray 响应包装交给网络访问层执行</li>
 *   <li>为 WebView 加载统一补签名后的参数</li>
 * </ul>
 */
public class HttpClient2 {

    private static final String TAG = "HttpClient";

    /**
     * 发送返回 {@link JSONObject} 的请求。
     */
    public static void getJsonObject(HttpRequest2 request, HttpCallback<JSONObject> callback) {
        // Asynchronous calls add no parameters here, so whatever common fields the server expects
        // must already be on the request before it is passed in.
        com.weldeno.http.callback.RequestExecutor.getInstance().getJsonObject(request, callback);
    }

    /**
     * 发送 POST 的 {@link JSONObject} 请求。
     */
    public static void postJsonObject(HttpRequest2 request, HttpCallback<JSONObject> callback) {
        com.weldeno.http.callback.RequestExecutor.getInstance().postJsonObject(request, callback);
    }

    /**
     * 发送返回 {@link JSONArray} 的请求。
     */
    public static void getJsonArray(HttpRequest2 request, HttpCallback<JSONArray> callback) {
        com.weldeno.http.callback.RequestExecutor.getInstance().getJsonArray(request, callback);
    }

    /**
     * 发送返回 {@link Map} 的请求。
     */
    public static void getStringMap(HttpRequest2 request, HttpCallback<Map<String, String>> callback) {
        com.weldeno.http.callback.RequestExecutor.getInstance().getStringMap(request, callback);
    }

    /**
     * 直接返回响应字符串，适用于需要自行解析业务格式的接口。
     */
    public static void getString(HttpRequest2 request, HttpCallback<String> callback) {
        com.weldeno.http.callback.RequestExecutor.getInstance().getString(request, callback);
    }

    /**
     * 同步请求，直接返回带业务状态码的响应封装。
     */
    public static HttpResponse<JSONObject> requestSync(HttpRequest2 request) {
        // Returns the response wrapper directly instead of through a callback. Callers test it
        // with isSuccess, which accepts only code 200.
        return com.weldeno.http.callback.RequestExecutor.getInstance().requestSync(request);
    }

    // 调用方使用的其他名字，按回调类型委托到上面的声明
    public static void send(HttpRequest2 request, HttpCallback<Map<String, String>> callback) { getStringMap(request, callback); }
    public static void request(HttpRequest2 request, HttpCallback<Map<String, String>> callback) { getStringMap(request, callback); }
    public static void requestAsync(HttpRequest2 request, HttpCallback<Map<String, String>> callback) { getStringMap(request, callback); }
    public static void get(HttpRequest2 request, HttpCallback<Map<String, String>> callback) { getStringMap(request, callback); }
    /**
     * Alias names follow the callback type. Map results go to getStringMap, these JSONObject names
     * use the POST path, getStatus uses getJsonObject, and the array names use getJsonArray. The
     * WebView overloads below take no callback.
     */
    public static void post(HttpRequest2 request, HttpCallback<JSONObject> callback) { postJsonObject(request, callback); }
    public static void postAsync(HttpRequest2 request, HttpCallback<JSONObject> callback) { postJsonObject(request, callback); }
    public static void executeAsync(HttpRequest2 request, HttpCallback<JSONObject> callback) { postJsonObject(request, callback); }
    public static void getStatus(HttpRequest2 request, HttpCallback<JSONObject> callback) { getJsonObject(request, callback); }
    public static void getList(HttpRequest2 request, HttpCallback<JSONArray> callback) { getJsonArray(request, callback); }
    public static void sendForArray(HttpRequest2 request, HttpCallback<JSONArray> callback) { getJsonArray(request, callback); }
    public static HttpResponse<JSONObject> execute(HttpRequest2 request) { return requestSync(request); }
    public static void get(WebView webView, HttpRequest2 request) { loadInWebView(webView, request); }
    public static void load(WebView webView, HttpRequest2 request) { loadInWebView(webView, request); }
    public static void post(WebView webView, HttpRequest2 request) { postToWebView(webView, request); }
    public static String buildUrl(String baseUrl) { return buildSignedUrl(baseUrl); }
    public static String withCommonParams(String baseUrl) { return buildSignedUrl(baseUrl); }

    /**
     * 以 POST 形式给 WebView 注入已签名参数。
     */
    public static void postToWebView(WebView webView, HttpRequest2 request) {
        // The encoded value is sent as a single form field named data; getBytes() without a
        // charset encodes with the platform default.
        String data = "data=" + buildSignedParams(request);
        webView.postUrl(request.getUrl(), data.getBytes());
    }

    /**
     * 把已签名参数拼接到 URL 后以 GET 方式载入 WebView。
     *
     * <p>参数写入流程：
     * <ol>
     *   <li>拼接原始参数串</li>
     *   <li>基于 session token 计算一层签名并塞回参数对象</li>
     *   <li>将最终参数对象整体 JSON 化并加密</li>
     *   <li>以 <code>data</code> 单参数形式拼到 WebView URL 上</li>
     * </ol>
     */
    public static void loadInWebView(WebView webView, HttpRequest2 request) {
        String baseUrl = request.getUrl();
        String data = buildSignedParams(request);
        String finalUrl;
        // Join rule, traced: a URL with no '?' gets ?data=, one already holding a query gets
        // &data=, and one ending in '&' gets data= directly, so no empty or doubled separator is
        // produced.
        if (baseUrl.contains("?")) {
            if (baseUrl.endsWith("&")) {
                finalUrl = baseUrl + "data=" + data;
            } else {
                finalUrl = baseUrl + "&data=" + data;
            }
        } else {
            finalUrl = baseUrl + "?data=" + data;
        }

        try {
            // Reads the data parameter back out of the finished URL and only logs when it is
            // missing or empty. The page is loaded either way, and a parse exception is logged and
            // ignored.
            Uri uri = Uri.parse(finalUrl);
            if (uri != null && TextUtils.isEmpty(uri.getQueryParameter("data"))) {
                Logger2.logError(TAG, "!!!!!!!!!!!!!!!!", finalUrl);
            }
        } catch (Exception e) {
            Logger2.logException(e, TAG);
        }
        webView.loadUrl(finalUrl);
    }

    /**
     * 把公共参数签名并编码到 URL 的 <code>data</code> 参数中。
     */
    public static String buildSignedUrl(String baseUrl) {
        // A fresh request already carries the constructor defaults. The session, login and user
        // groups are added on top before signing, and the same join rule as loadInWebView decides
        // the separator.
        HttpRequest2 request = new HttpRequest2();
        request.addSessionParams();
        request.putParam("", SessionStore.getInstance().getAccessToken());
        request.putParam("", SessionState.getInstance().getLoginState());
        request.addLoginParam();
        request.addUserParams();
        String data = buildSignedParams(request);
        if (baseUrl.contains("?")) {
            if (baseUrl.endsWith("&")) {
                return baseUrl + "data=" + data;
            }
            return baseUrl + "&data=" + data;
        }
        return baseUrl + "?data=" + data;
    }

    /**
     * 把请求参数完成签名并加密。
     */
    public static String buildSignedParams(HttpRequest2 request) {
        // The request's own map is passed by reference, so the request is left holding the added
        // digest entry, and signing it a second time folds that entry into the next joined string.
        return signAndEncode(request.getParams());
    }

    /**
     * 参数签名与加密流程：
     * <ol>
     *   <li>按 key 排序并拼接成 <code>key=value&key=value</code></li>
     *   <li>与当前 session token 拼接后计算摘要，并转为大写</li>
     *   <li>把签名结果回填到参数 Map</li>
     *   <li>把整个参数对象序列化为 JSON 字符串</li>
     *   <li>使用 <code>CryptoUtil</code> 编码</li>
     * </ol>
     */
    private static String signAndEncode(Map<String, String> params) {
        // The plain string is built before the digest entry is put in, so the digest never covers
        // itself; the log prints keys only, not values.
        String plainParams = joinSortedParams(params);
        Logger2.logDebug(TAG, "post: params_" + params.keySet());
        params.put("", md5Upper(plainParams));
        JSONObject root = new JSONObject(params);
        return CryptoUtil.encode(root.toString());
    }

    private static String md5Upper(String plainText) {
        // The session token is appended after the joined string rather than stored in params, so
        // the receiver needs the same token to recompute the digest. Locale.ENGLISH keeps the
        // uppercasing independent of the device locale.
        return CryptoUtil.digest(plainText + SessionState.getInstance().getSessionToken()).toUpperCase(Locale.ENGLISH);
    }

    private static String joinSortedParams(Map<String, String> params) {
        // Null or empty maps produce an empty string, so the digest then covers only the session
        // token.
        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        // Keys are sorted in natural String order so the joined text does not depend on HashMap
        // iteration order. For {b=2, a=1} the result is a=1&b=2, and values are appended exactly
        // as stored.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            if (i != 0) {
                builder.append("&");
            }
            Object key = keys[i];
            builder.append(key).append("=").append(params.get(key));
        }
        return builder.toString();
    }
}
