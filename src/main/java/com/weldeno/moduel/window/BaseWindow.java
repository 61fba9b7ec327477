package com.weldeno.moduel.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weldeno.moduel.dialog.WebViewHost;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用户中心小窗: 顶部按钮与菜单切换, 页面在 web 容器中打开
 */
public abstract class BaseWindow extends Dialog implements WebViewHost {
    private static final String TAG = "BaseWindow";
    // 最近打开的页面 (菜单 id 或按钮 key, 见 UserCenterInfo.KEY_*)
    static final String PREF_LAST_URL_TYPE = "window_last_visit_url_type";

    final Activity activity;
    final Activity context;
    final WeakReference<Activity> activityRef;
    // 竖屏与横屏窗口各用一个名字, 同一个对象
    final UserCenterInfo userCenterInfo;
    final UserCenterInfo userInfo;
    final List<ListItem> items;
    int selectedIndex;
    String initialUrl;
    String currentTag;
    View messageRedDot;
    View moneyRedDot;
    View kfRedDot;
    View moreRedDot;
    WebViewMgr webViewMgr;

    public BaseWindow(Activity activity, int theme, UserCenterInfo info, String fromUrl) {
        super(activity, theme);
        this.activity = activity;
        this.context = activity;
        this.activityRef = new WeakReference<>(activity);
        this.userCenterInfo = info;
        this.userInfo = info;
        this.items = info.getMenus();
        selectInitialPage(fromUrl);
        FloatWindowManager.getInstance().setDialog(this);
    }

    /**
     * 打开的页面: 指定的链接, 否则上次打开的菜单或按钮页, 否则第一个菜单
     */
    private void selectInitialPage(String fromUrl) {
        selectedIndex = 0;
        if (!TextUtils.isEmpty(fromUrl)) {
            selectedIndex = -1;
            initialUrl = fromUrl;
            return;
        }
        String lastType = PluginPrefs.getString(activity, PREF_LAST_URL_TYPE, null);
        if (!TextUtils.isEmpty(lastType)) {
            for (int i = 0; i < items.size(); i++) {
                if (lastType.equals(items.get(i).id)) {
                    selectedIndex = i;
                    currentTag = lastType;
                    initialUrl = items.get(i).link;
                    return;
                }
            }
            String link = userCenterInfo.getLink(lastType);
            if (!TextUtils.isEmpty(link)) {
                selectedIndex = -1;
                currentTag = lastType;
                initialUrl = link;
                return;
            }
        }
        if (!items.isEmpty()) {
            currentTag = items.get(0).id;
            initialUrl = items.get(0).link;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (webViewMgr == null) {
            webViewMgr = new WebViewMgr(webHost(), null);
            webViewMgr.setWebViewListener(new PassportWebViewClient(this));
        }
    }

    /**
     * 页面容器的宿主: 本窗口, 其 context 为 activity (页面桥在其上打开弹窗与支付; 对话框自身的 context 不是 activity)
     */
    private WebViewHost webHost() {
        return new WebViewHost() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public ViewGroup getContainer() {
                return BaseWindow.this.getContainer();
            }

            @Override
            public void showWebView() {
                BaseWindow.this.showWebView();
            }

            @Override
            public void showErrorView() {
                BaseWindow.this.showErrorView();
            }

            @Override
            public void onReceivedError(int errorCode, String description) {
                BaseWindow.this.onReceivedError(errorCode, description);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                BaseWindow.this.onProgressChanged(newProgress);
            }

            @Override
            public void hideLoading() {
                BaseWindow.this.hideLoading();
            }
        };
    }

    protected void loadUrl(String url) {
        Logger2.logDebug(TAG, "loadUrl", url);
        if (TextUtils.isEmpty(url) || webViewMgr == null) {
            return;
        }
        webViewMgr.openUrlByGet(url);
    }

    /**
     * 记录当前页面, 下次打开小窗时回到该页面
     */
    protected void setCurrentTag(String tag) {
        currentTag = tag;
        PluginPrefs.putString(activity, PREF_LAST_URL_TYPE, tag);
    }

    protected void selectTab(String tag) {
        setCurrentTag(tag);
    }

    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            if (webViewMgr != null) {
                webViewMgr.stopLoading();
                webViewMgr.destroy();
                webViewMgr = null;
            }
        } catch (Exception e) {
            Logger2.logException(e, TAG, "dismiss");
        }
        super.dismiss();
        FloatWindowManager.getInstance().setDialog(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webViewMgr == null || !webViewMgr.canGoBack()) {
                handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void handleBackPress() {
        dismiss();
    }

    protected abstract ViewGroup getWebContainer();

    protected void onProgressChanged(int progress, String url) {
        updateProgress(progress, url);
    }

    protected void updateProgress(int progress, String url) {
    }

    // WebViewHost
    @Override
    public ViewGroup getContainer() {
        return getWebContainer();
    }

    @Override
    public void onProgressChanged(int newProgress) {
        onProgressChanged(newProgress, webViewMgr != null ? webViewMgr.getUrl() : null);
    }

    @Override
    public void showWebView() {
        if (isShowing()) dismiss();
    }

    @Override
    public void showErrorView() {
        show();
    }

    @Override
    public void onReceivedError(int errorCode, String description) {
        Logger2.logError(TAG, "onReceivedError", errorCode, description);
    }

    @Override
    public void hideLoading() {
        hide();
    }
}
