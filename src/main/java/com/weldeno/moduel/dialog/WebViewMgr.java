/*
 * Builds a PayWebView inside the host's container, wires its JavaScript interface, bridge, page
 * listener and back handler, and drives what it loads. loadConfig and openUrlByGet decide whether
 * to clear the current page before loading a new one. The page listener filters titles and
 * forwards titles and errors to the InviteCallback and the host. pageConfig records the last
 * accepted config, and refresh will not reload until one exists. The web view is created once, in
 * the constructor.
 */
package com.weldeno.moduel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.UrlRequest;
import com.weldeno.moduel.jsbridge.JsBridge;
import com.weldeno.moduel.model.MenuItemState;
import com.weldeno.moduel.web.BackPressListener;
import com.weldeno.moduel.web.JsInterface;
import com.weldeno.moduel.web.PayWebView;
import com.weldeno.moduel.web.WebViewListener;
import com.weldeno.ui.widget.RefreshLayout;
import com.weldeno.ui.widget.WebNavigation;
import com.weldeno.util.Logger2;

public class WebViewMgr implements WebNavigation {
    static final String TAG = "WebViewMgr";
    InviteCallback listener;
    PayWebView webView;
    WebViewHost host;
    /**
     * Last config accepted by loadConfig; null until then, which makes refresh return false.
     */
    private RequestConfig pageConfig;
    private ViewGroup container;
    private RefreshLayout refreshLayout;
    private Context context;
    /**
     * Kept so destroy can notify it after the web view is released.
     */
    private WebViewListener webViewListener;


    /**
     * initView runs here, so webView is set before any other method is called.
     */
    public WebViewMgr(WebViewHost host, InviteCallback listener) {
        this.host = host;
        this.context = host.getContext();
        this.listener = listener;
        initView();

    }

    public Context getContext() {
        return host.getContext();
    }


    public boolean isConfigEmpty() {
        return pageConfig == null;
    }

    public void showWebView() {
        host.showWebView();
    }

    public void hideLoading() {
        host.hideLoading();
    }

    public void showError() {
        host.showErrorView();
    }


    public void stopLoading() {
        webView.stopLoading();
    }


    /**
     * Ignores a null config, an empty URL, or a URL equal to the one already loaded. When a page
     * is showing, it is stopped and cleared unless its URL contains the new target, which is
     * config.url without a request or request.getUrl() with one. The config is then stored, the
     * listener gets an empty title and then error 100, loading is flagged, and the page loads
     * plainly or through loadWithMethod. Example: current a.com/x?p=1, target a.com/x, no request:
     * contains is true, so nothing is cleared.
     */
    public void loadConfig(RequestConfig config, HttpRequest2 request) {
        if (config != null && !TextUtils.isEmpty(config.url)) {
            if (webView == null || config.url.equals(webView.getUrl())) {
                return;
            }
            if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                boolean clear = false;
                if (request == null) {
                    if (!webView.getUrl().contains(config.url)) {
                        clear = true;
                    }
                } else {
                    if (!webView.getUrl().contains(request.getUrl())) {
                        clear = true;
                    }
                }
                if (clear) {
                    webView.stopLoading();
                    webView.removeAllViews();
                    webView.clearView();
                }
            }
            pageConfig = config;
            if (listener != null) {
                listener.onSuccess("");
                listener.onError(100, null);
            }
            webView.setLoading(true);
            if (request == null) {
                loadUrl(config.url);
            } else {
                loadWithMethod(request, config.method);
            }
        }
    }

    public String getUrl() {
        return webView.getUrl();
    }

    /**
     * The URL goes through HttpRequest2.onBase first; postLoadUrl loads its URL as given.
     */
    public void loadUrl(final String url) {
        webView.loadUrl(HttpRequest2.onBase(url));
    }

    /**
     * Posting defers the load to the web view's message queue, so it runs on the UI thread after
     * current work.
     */
    public void postLoadUrl(final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Method names match case-sensitively: only lowercase get and post go through HttpClient2, and
     * anything else, including null, loads the request URL directly.
     */
    public void loadWithMethod(HttpRequest2 request, String method) {
        if ("get".equals(method)) {
            HttpClient2.get(webView, request);
        } else if ("post".equals(method)) {
            HttpClient2.post(webView, request);
        } else {
            loadUrl(request.getUrl());
        }
    }

    /**
     * Clears the current page when the new URL is not a substring of it, and flags loading only
     * when a page was already loaded; the request is always sent as GET.
     */
    public void openUrlByGet(String url) {
        String old = webView.getUrl();
        Logger2.log(TAG, "openUrlByGetWithParams", url, old);
        if (!TextUtils.isEmpty(old) && !old.contains(url)) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearView();
        }
        if (!TextUtils.isEmpty(old)) {
            webView.setLoading(true);
        }
        HttpClient2.get(webView, new UrlRequest(url));
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
        webView.setListener(listener);
    }

    /**
     * Child index 0 puts the web view beneath any views the container already holds, filling it in
     * both directions.
     */
    private void initView() {
        container = host.getContainer();
        View webView = createWebView();
        container.addView(webView, 0, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides and detaches the web view before releasing it, then notifies the listener set through
     * setWebViewListener.
     */
    public void destroy() {
        webView.setVisibility(View.GONE);
        if (container != null) {
            container.removeView(webView);
        }
        webView.release();
        if (webViewListener != null) {
            webViewListener.onDestroyed();
        }
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBackPage();
    }

    @Override
    public boolean refresh() {
        if (TextUtils.isEmpty(webView.getUrl())) {
            return false;
        }
        if (isConfigEmpty()) {
            return false;
        }
        if (webView.isUrlRecorded()) {
            webView.loadUrl(webView.getInitialUrl());
        } else {
            webView.reload();
        }
        return true;
    }

    public void notifyProgress(int newProgress) {
        if (host != null) {
            host.onProgressChanged(newProgress);
        }
    }

    public void onProgressChanged(int newProgress) {
    }

    /**
     * Closing only switches the host back to the web view; nothing is released.
     */
    public void close() {
        showWebView();
    }

    /**
     * 页面设置系统消息红点状态(1 有, 2 已读)
     */
    public void setSystemMsgRedState(int state) {
        // Read-modify-write of the session's SDK config in which only its second field changes.
        MenuItemState menuState = SessionStore.getInstance().getSdkConfig();
        menuState.second = state;
        SessionStore.getInstance().setSdkConfig(menuState);
    }

    private View createWebView() {
        webView = new PayWebView(context);
        // Exposed to page scripts under the name JSInterface.
        webView.addJavascriptInterface(new JsInterface(webView, this), "JSInterface");
        JsBridge bridge = new JsBridge(webView, this);
        webView.bindBridge(bridge, null);
        webView.setPageListener(new InviteCallback() {
            // Substring heuristic: a title containing a domain fragment or http is treated as a
            // URL rather than a page title.
            private boolean looksLikeUrl(String s) {
                return s.contains(".com")
                    || s.contains(".cn")
                    || s.contains("www.")
                    || s.contains("wap.")
                    || s.contains("vendor.")
                    || s.contains("http") || s.contains("https");
            }

            @Override
            public void onSuccess(String title) {
                if (TextUtils.isEmpty(title) || looksLikeUrl(title)) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(title);
                }
            }

            @Override
            public void onError(int errorCode, String description) {
                if (listener != null) {
                    listener.onError(errorCode, description);
                }
                if (host != null) {
                    host.onReceivedError(errorCode, description);
                }
            }

            @Override
            public void onToggle(boolean expanded) {
                if (listener != null) {
                    listener.onToggle(expanded);
                }
            }
        });
        // Every back press is consumed and switches the host to its error view.
        webView.setBackListener(new BackPressListener() {
            @Override
            public boolean onBackPressed() {
                host.showErrorView();
                return true;
            }
        });
        return webView;
    }
}
