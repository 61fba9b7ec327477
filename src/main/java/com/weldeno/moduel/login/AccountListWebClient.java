/*
 * Plugs into a WebView so that an account page can hand a chosen account back to native code.
 * createRequest builds the GET request for the account page. shouldOverrideUrlLoading watches
 * every navigation for the findAccountList address. When it appears, the account and forget flag
 * are read from that URL and passed to the AccountListListener, and the WebView is sent to the
 * close-window address. Other URLs are left to the WebView.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.web.WebViewListener;
import com.weldeno.util.DeviceNoStore;

public class AccountListWebClient implements WebViewListener {
    Activity activity;
    AccountListListener listener;

    public AccountListWebClient(Activity activity, AccountListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns null when the URL cannot be parsed or has no such parameter, so callers must accept
     * a null value.
     */
    private String getQueryParam(String url, String param) {
        try {
            Uri uri = Uri.parse(url);
            return uri != null ? uri.getQueryParameter(param) : null;
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean ret = false;
        if (url.contains("http://file/findAccountList.html")) {
            String isString = getQueryParam(url, "isForget");
            // Only the exact value "1" sets forget mode; a missing parameter gives null here and
            // so reads as false.
            boolean isForget = "1".equals(isString);
            // In forget mode the account is taken from the username query parameter; otherwise
            // DeviceNoStore extracts it from the whole URL, so either path may yield null.
            String account = isForget ? getQueryParam(url, "username") : DeviceNoStore.getAccountFromUrl(url);
            // The callback is skipped when the activity is gone or finishing, or the listener
            // reports itself inactive, but the close-window page is still loaded below.
            if (null != activity && !activity.isFinishing() && listener.isActive()) {
                listener.onAccountSelected(account, isForget);
            }
            webView.loadUrl("https://passport.sdkvendor.example/sdk/closeWindow");
            // Returning true tells the WebView the matched URL was handled here, so it does not
            // load that address itself.
            ret = true;
        }

        return ret;
    }

    @Override
    public void onDestroyed() {
    }

    @Override
    public HttpRequest2 createRequest() {
        HttpRequest2 httpClient = new HttpRequest2();
        httpClient.setUrl("https://passport.sdkvendor.example/wap/accountPasswdByGet");
        httpClient.prepare();
        return httpClient;
    }
}
