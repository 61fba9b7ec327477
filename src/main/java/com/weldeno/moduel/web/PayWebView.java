package com.weldeno.moduel.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldeno.moduel.dialog.InviteCallback;
import com.weldeno.moduel.jsbridge.JsInjector;
import com.weldeno.util.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk 的 web 容器:
 * 页面监听(InviteCallback: onSuccess 标题, onError 进度+地址, onToggle 能否后退)、地址拦截、返回键、js 桥对象。
 * 页面加载完注入 assets 中的 js 桥(window.chBridge.call -> JSInterface.call -> 绑定的桥对象)。
 */
public class PayWebView extends WebModule {
    private static final String TAG = "PayWebView";
    public static final String BRIDGE_JS = "IxdeVelSDK/ch_jsbridge.js";

    private final Map<String, Object> bridges = new HashMap<>();
    private InviteCallback pageListener;
    private BackPressListener backListener;
    private WebViewListener listener;
    private PageLoadListener pageLoadListener;
    private boolean loading;
    private String initialUrl;
    private boolean released;

    public PayWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.logDebug(TAG, "shouldOverrideUrlLoading", url);
                return pageLoadListener != null && pageLoadListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loading && initialUrl == null) {
                    // 记录本次加载的首个页面, 刷新时重新打开它
                    initialUrl = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading = false;
                if (!bridges.isEmpty()) {
                    JsInjector.inject(view, BRIDGE_JS);
                }
                if (pageListener != null) {
                    pageListener.onToggle(canGoBack());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pageListener != null) {
                    pageListener.onError(newProgress, view.getUrl());
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageListener != null) {
                    pageListener.onSuccess(title);
                }
            }

            @Override
            public void onRequestFocus(WebView view) {
                // 页面请求显示(window.focus): 交给宿主
                if (backListener != null) {
                    backListener.onBackPressed();
                }
            }
        });
    }

    /**
     * 绑定 js 可调用的对象, namespace 为空时为默认对象
     */
    public void bindBridge(Object bridge, String namespace) {
        bridges.put(namespace == null ? "" : namespace, bridge);
    }

    public Object getBridge(String namespace) {
        return bridges.get(namespace == null ? "" : namespace);
    }

    public void setPageListener(InviteCallback listener) {
        this.pageListener = listener;
    }

    public void setLoadCallback(InviteCallback listener) {
        setPageListener(listener);
    }

    public void setBackListener(BackPressListener listener) {
        this.backListener = listener;
    }

    public void setPageLoadListener(PageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
        this.pageLoadListener = listener;
    }

    public void setListener(WebViewListener listener) {
        setWebViewListener(listener);
    }

    /**
     * 开始一次新的加载: 其首个页面地址会被记录
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            initialUrl = null;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isUrlRecorded() {
        return !TextUtils.isEmpty(initialUrl);
    }

    public String getInitialUrl() {
        return initialUrl;
    }

    /**
     * 返回键: 先交给监听, 再后退页面; 都没有处理时返回 false
     */
    public boolean canGoBackPage() {
        if (listener != null && listener.onBackPressed()) {
            return true;
        }
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        try {
            stopLoading();
            bridges.clear();
            pageListener = null;
            backListener = null;
            listener = null;
            pageLoadListener = null;
            removeAllViews();
            destroy();
        } catch (Exception e) {
            Logger2.logException(e, TAG, "release");
        }
    }
}
