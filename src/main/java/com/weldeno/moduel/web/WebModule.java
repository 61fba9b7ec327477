package com.weldeno.moduel.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weldeno.util.Logger2;

/**
 * 基础 WebView: 开启 js、dom storage, 提供外部浏览器打开
 */
public class WebModule extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public WebModule(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * 用系统浏览器打开
     */
    public static void openByBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.logException(e, "WebModule", "openByBrowser", url);
        }
    }
}
