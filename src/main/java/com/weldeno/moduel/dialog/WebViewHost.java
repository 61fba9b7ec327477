/*
 * Callbacks a view hosting a web page gives WebViewMgr: its context, the container for the web
 * view, and loading, error and progress updates.
 */
package com.weldeno.moduel.dialog;

import android.content.Context;
import android.view.ViewGroup;

/**
 * web宿主
 */

public interface WebViewHost {
    Context getContext();

    ViewGroup getContainer();

    void showWebView();

    void showErrorView();

    void onReceivedError(int errorCode, String description);

    void onProgressChanged(int newProgress);

    void hideLoading();
}
