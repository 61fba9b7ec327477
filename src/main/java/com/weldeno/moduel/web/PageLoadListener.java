package com.weldeno.moduel.web;

import android.webkit.WebView;

/**
 * 页面加载监听: 决定一个地址是否由自己处理(返回 true 则不在 web 中加载)
 */
public interface PageLoadListener {
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
