package com.syvidex.sdk.wrapper.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.wrapper.utils.LogUtils;
import com.syvidex.wrapperApp.demo.R;

import org.json.JSONObject;

import com.ixdevel.mwsdk.internal.AssetUtils;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

/**
 * 启动页：WebView 中的 H5 游戏页，JS 接口 SDKInterface；SDK 的结果回给页面 (window.xxx(json))
 */
public class RuntimeActivity extends Activity {

    /** 页面中 JS 接口的名字 */
    public static final String JS_INTERFACE_NAME = "SDKInterface";

    public static String gameUrl;
    public boolean isSwitchAccount = false;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private View mNetworkLayout;

    public YXMResultListener htLoginListener = new YXMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            sendToPage("onLoginResult", 0, "success", data);
        }

        @Override
        public void onFailture(int errCode, String message) {
            sendToPage("onLoginResult", errCode, message, null);
        }
    };

    public YXMResultListener htSwitchAccountListener = new YXMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            isSwitchAccount = false;
            sendToPage("onSwitchAccount", 0, "success", data);
        }

        @Override
        public void onFailture(int errCode, String message) {
            sendToPage("onSwitchAccount", errCode, message, null);
        }
    };

    public YXMResultListener htPayListener = new YXMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            sendToPage("onPayResult", 0, "success", data);
        }

        @Override
        public void onFailture(int errCode, String message) {
            sendToPage("onPayResult", errCode, message, null);
        }
    };

    public YXMResultListener htExitListener = new YXMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            sendToPage("onExit", 0, "exit", data);
            finish();
        }

        @Override
        public void onFailture(int errCode, String message) {
            sendToPage("onExit", errCode, message, null);
        }
    };

    private YXMResultListener htLogoutListener = new YXMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            isSwitchAccount = true;
            sendToPage("onLogout", 0, "logout", data);
        }

        @Override
        public void onFailture(int errCode, String message) {
            sendToPage("onLogout", errCode, message, null);
        }
    };

    private YXMResultListener htInitListener = new YXMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            CXGame.getInstance().setLogoutListener(htLogoutListener);
            sendToPage("onInitResult", 0, "success", data);
        }

        @Override
        public void onFailture(int errCode, String message) {
            sendToPage("onInitResult", errCode, message, null);
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runtime_act_layout);
        gameUrl = readGameUrl();

        FrameLayout content = (FrameLayout) findViewById(R.id.rs_runtime_content_fl);
        mProgressBar = (ProgressBar) findViewById(R.id.rs_runtime_probar);
        mNetworkLayout = findViewById(R.id.rs_runtime_network_rl);
        findViewById(R.id.rs_runtime_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNetworkLayout.setVisibility(View.GONE);
                mWebView.reload();
            }
        });

        mWebView = new WebView(this);
        content.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new SDKInterface(this), JS_INTERFACE_NAME);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    mNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.loadUrl(gameUrl);

        CXGame.getInstance().init(this, htInitListener);
    }

    /** 游戏地址：assets/ch_developer_config.properties 的 gameUrl */
    private String readGameUrl() {
        String url = AssetUtils.getProperties(this, InternalConfig.CONFIG_FILE).get("gameUrl");
        return url == null ? "" : url;
    }

    /** 调用页面的 window[method]({"success":..,"code":..,"msg":..,"data":{..}})；data 为 null 表示失败 */
    private void sendToPage(String method, int code, String msg, Bundle data) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", data != null);
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
            JSONObject d = new JSONObject();
            if (data != null) {
                for (String key : data.keySet()) {
                    d.put(key, String.valueOf(data.get(key)));
                }
            }
            json.put("data", d);
        } catch (Exception e) {
            LogUtils.log("sendToPage error: " + e.getMessage());
        }
        LogUtils.log("sendToPage " + method + " " + json);
        mWebView.loadUrl("javascript:window." + method + " && window." + method + "(" + json + ")");
    }

    @Override
    public void onBackPressed() {
        CXGame.getInstance().exitGame(this, htExitListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CXGame.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CXGame.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CXGame.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CXGame.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
