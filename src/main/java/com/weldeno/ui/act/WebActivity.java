/*
 * Hosts a web page in a container with an optional title bar. The starters put the url and the
 * optional with_data and show_title extras into the Intent; onCreate rejects a missing url, builds
 * the views and a WebViewMgr, then loads the url. The host callbacks drive the progress views,
 * title text and page closing. URL interception catches an identity-auth success URL and writes
 * its results into the shared LoginAuthData and session store. The back key consults webHelper
 * before the page closes.
 */
package com.weldeno.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldeno.async.BaseActivity;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.UrlRequest;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.dialog.InviteCallback;
import com.weldeno.moduel.dialog.RequestConfig;
import com.weldeno.moduel.dialog.RequestConfigHolder;
import com.weldeno.moduel.dialog.WebViewHost;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.push.ui.ReportQueue;
import com.weldeno.moduel.web.WebViewListener;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

/**
 * 带title的web容器
 * <p>
 * id: layout_title 标题
 */
@Keep
public class WebActivity extends BaseActivity {
    private static final String URL_KEY = "url";

    /**
     * ＝＝＝＝＝＝＝： 启动参数
     */
    private String url;
    /**
     * 0 loads the url directly, 1 loads it through a "get" UrlRequest, and any other value loads
     * nothing.
     */
    private int withData;
    /**
     * 0 hides the title bar; any other value shows it.
     */
    private int showTitle;

    protected View titleLayout;
    protected View backButton;
    TextView titleText;

    protected View loadingView;
    protected ProgressBar progressBar;

    private WebViewMgr webHelper;

    //========: 生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing or empty url closes the page before a layout or webHelper exists, which is why
        // onDestroy checks webHelper for null.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(URL_KEY))) {
            ToastUtil2.show(this, "页面参数错误(empty url)");
            finish();
            return;
        }

        setContentView(LayoutRes.activityWeb);

        url = intent.getStringExtra(URL_KEY);
        withData = intent.getIntExtra("with_data", 0);
        showTitle = intent.getIntExtra("show_title", 0);

        // initViews creates webHelper, so it must run before loadUrl.
        initViews();

        loadUrl();
    }

    private void loadUrl() {
        if (withData == 0) {
            webHelper.loadUrl(url);
        }

        // The two checks are independent; with withData of 2, neither branch loads.
        if (withData == 1) {
            webHelper.loadWithMethod(new UrlRequest(url), "get");
        }
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(IdRes.floatWebDotProgress2);
        loadingView = findViewById(IdRes.floatWebDotProgress);
        titleText = (TextView) findViewById(IdRes.getIdResId("tvTitle"));
        titleLayout = findViewById(IdRes.getIdResId("layout_title"));
        backButton = findViewById(IdRes.getIdResId("imgBack"));
        // The back button closes the page directly, without stepping through web history the way
        // the back key does.
        backButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        if (showTitle == 0) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

        webHelper = new WebViewMgr(new WebViewHost() {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findViewById(IdRes.activityWebContanier);
            }

            @Override
            public Context getContext() {
                return WebActivity.this;
            }

            @Override
            public void onReceivedError(int currentProgess, String description) {
                // The loading view is shown only when the description contains the configured
                // request url; the progress bar is updated on every call. For example, 40 shows
                // the bar at 40, and 100 hides both the bar and the loading view.
                if (!loadingView.isShown()) {
                    RequestConfig config = RequestConfigHolder.getConfig();
                    if (!TextUtils.isEmpty(description) && null != config && description.contains(config.url)) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
                progressBar.setProgress(currentProgess);
                if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (currentProgess == 100) {
                    loadingView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void showErrorView() {
            }

            @Override
            public void onProgressChanged(int i) {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showWebView() {
                // The host treats showWebView as a signal to close this activity.
                finish();
            }
        }, new InviteCallback() {
            @Override
            public void onSuccess(String title) {
                // An empty title from the callback leaves the existing title text unchanged.
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onToggle(boolean b) {

            }
        });

        //设置weblistener
        webHelper.setWebViewListener(new WebViewListener() {
            @Override
            public void onDestroyed() {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Matched by substring; returning true keeps the WebView from loading the auth
                // success page after its query has been handled.
                if (url.contains("passport-sdk.gamesdk.example/sdk/auth_identity_success")) {
                    handleAuthResult(url);
                    return true;
                }

                return false;
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public HttpRequest2 createRequest() {
                return null;
            }
        });
    }

    /**
     * A parse failure leaves under null and type empty, so nothing but the authenticated flag
     * changes. For example, "?isUnderAge=2&type=mobile" sets underAgeStatus to 2 and stores
     * is_bound_phone as true, while a missing or unknown isUnderAge keeps the previous status.
     */
    final void handleAuthResult(String url) {
        String under = null;
        String type = "";
        try {
            Uri uri = Uri.parse(url);
            under = uri.getQueryParameter("isUnderAge");
            type = uri.getQueryParameter("type");
        } catch (Exception ignore) {
        }

        final boolean forBind = "mobile".equals(type);
        final int newValue = "1".equals(under) ? 1 : ("2".equals(under) ? 2 : 0);

        // Requires the session to already hold a LoginAuthData; authenticated is set to true
        // whatever the query held.
        LoginAuthData loginAuth = SessionStore.getInstance().getLoginAuthData();
        loginAuth.authenticated = true;
        if (newValue != 0) {
            loginAuth.underAgeStatus = newValue;
        }
        if (forBind) {
            SessionStore.getInstance().putProperty("is_bound_phone", true);
        }
    }

    ///========: 内部功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed in every case; the page closes only when
        // webHelper.canGoBack() returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!webHelper.canGoBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // 参数错误时提前结束, 此时未创建 webHelper
        if (webHelper != null) {
            webHelper.destroy();
        }
        super.onDestroy();
        // ReportQueue is notified after the activity's own teardown has finished.
        ReportQueue.getInstance().onResume();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Results are forwarded to SdkLifeCycle with request and result codes; super is not
        // called.
        Logger2.info("WebActivity", "onActivityResult: requestCode_" + i + ", resultCode_" + i2);
        SdkLifeCycle.getInstance().onActivityResult(this, intent, i, i2);
    }

    //========: 供外部启动
    //========: 静态成员函数
    //纯粹的web页面
    public static void launch(Activity activity, String url) {
        Logger2.debug("WebActivity", "lauch", url);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.URL_KEY, url);
        activity.startActivity(intent);
    }

    /**
     * with_data 1 loads through UrlRequest, and the title bar stays hidden.
     */
    public static void launchWithData(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.URL_KEY, url);
        intent.putExtra("with_data", 1);
        activity.startActivity(intent);
    }

    /**
     * Both options are passed as given; see withData and showTitle for the values each one acts
     * on.
     */
    public static void launchWithOptions(Activity activity, String url, int withData, int showTitle) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.URL_KEY, url);
        intent.putExtra("with_data", withData);
        intent.putExtra("show_title", showTitle);
        activity.startActivity(intent);
    }
}
