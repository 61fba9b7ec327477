/*
 * Web dialog whose content comes from a RequestConfig, either passed in or built from a bare url.
 * A WebViewListener set beforehand through setRequestSource can supply the HTTP request to send.
 * The listener is also attached to the web controller.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.web.WebViewListener;

public class RequestDialog extends BaseWebDialog {
    private RequestConfig config;
    private WebViewListener requestSource;

    public RequestDialog(Activity context, RequestConfig config) {
        super(context);
        this.config = config;
    }

    public RequestDialog(Activity context, String url) {
        super(context);
        this.config = new RequestConfig();
        this.config.url = url;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitleVisible(true);
    }

    @Override
    protected void loadContent() {
        HttpRequest2 request = null;
        if (requestSource != null) {
            request = requestSource.createRequest();
        }
        // A supplied request turns an empty method into "post". An explicit method is kept, and
        // the config's method is set for later loads too.
        if (request != null && TextUtils.isEmpty(config.method)) {
            config.method = "post";
        }
        webController.loadConfig(config, request);
        webController.setWebViewListener(this.requestSource);
    }

    public void setRequestSource(WebViewListener listener) {
        this.requestSource = listener;
    }
}
