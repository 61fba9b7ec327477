package com.weldeno.moduel.h5pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.web.WebViewListener;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.util.PackageChecker;

import java.util.HashMap;
import java.util.Map;

class PayWebViewClient implements WebViewListener {

    final WeixinH5Dialog dialog;

    PayWebViewClient(WeixinH5Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning true stops the WebView from going back, so the dialog closes only through
        // finishPay.
        dialog.checkPayResult();
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("weixin://")) {
            // The install check comes first, so a missing app gives a toast instead of a failed
            // launch; the catch handles any other launch error.
            if (!PackageChecker.isWeixinInstalled(dialog.activity)) {
                ToastUtil2.show(dialog.activity, "未安装微信");
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    dialog.activity.startActivity(intent);
                } catch (Exception e) {
                    Logger2.error(e, "WeixinH5Dialog");
                    ToastUtil2.show(dialog.activity, "打开微信异常");
                }
            }
            return true;
        } else if (url.equals(dialog.userId)) {
            // Android 4.4.3 and 4.4.4 go through a script redirect, others load with a Referer header
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                dialog.webView.loadDataWithBaseURL("https://pay.sdkvendor.example",
                        "<script>window.location.href=\"" + url + "\";</script>", "text/html",
                        "utf-8", null);
            } else {
                final Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://pay.sdkvendor.example");
                view.loadUrl(url, extraHeaders);
            }
            return true;
        }
        // Returning false lets the WebView load every other URL normally.
        return false;
    }

    @Override
    public HttpRequest2 createRequest() {
        return null;
    }

}
