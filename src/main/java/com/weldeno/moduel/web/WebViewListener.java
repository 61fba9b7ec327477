package com.weldeno.moduel.web;

import com.weldeno.http.HttpRequest2;

/**
 * web 容器的监听:
 * onBackPressed 返回键是否由自己处理; shouldOverrideUrlLoading 拦截地址;
 * createRequest 页面以此请求(带参数)打开, 可为 null; onDestroyed web 销毁时回调
 */
public interface WebViewListener extends BackPressListener, PageLoadListener {

    HttpRequest2 createRequest();

    void onDestroyed();
}
