/*
 * Web dialog that loads the configured page and intercepts some links. Invite links open
 * InviteShareDialog with their clip parameter, and auth-success links update the session's login
 * auth data. A fixed file link reloads the configured page, and forum links also go to
 * ForumOpener. Back hides the dialog instead of dismissing it when the current url passes
 * KeywordFilter. show and dismiss both cancel any dismissal WebDialogMgr has scheduled.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpRequest2;
import com.weldeno.http.UrlRequest;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.web.ForumOpener;
import com.weldeno.moduel.web.WebViewListener;

public class InviteWebDialog extends BaseWebDialog {
    /**
     * Incremented on each show() and added into hashCode, so the hash value changes after every
     * show.
     */
    private int showCount;

    public InviteWebDialog(Activity owner) {
        super(owner);
    }

    @Override
    protected boolean isHideOnBack() {
        // The choice follows the page currently loaded, so the same dialog may hide on one page
        // and animate out on another.
        String url = webController.getUrl();

        return KeywordFilter.containsKeyword(url);
    }

    @Override
    public void show() {
        super.show();  //展示了dialog
        showCount++;

        // Reshowing a hidden dialog cancels the dismissal that handleBackPress scheduled.
        WebDialogMgr.getInstance().cancelDismissTask();
    }

    @Override
    public int hashCode() {
        return super.hashCode() + showCount;
    }

    @Override
    public void dismiss() {
        // Any scheduled dismissal is cancelled before the base teardown runs.
        WebDialogMgr.getInstance().cancelDismissTask();

        super.dismiss();
    }

    @Override
    public void initViews() {
        // super creates webController, so the listener can only be attached after it.
        super.initViews();

        webController.setWebViewListener(new WebViewListener() {

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onDestroyed() {

            }

            @Override
            public HttpRequest2 createRequest() {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url itself; false lets it
                // load.
                boolean isHandled;
                if (isPassportPage(url, "/sdk/invite")) {
                    dealClip(url);
                    isHandled = true;
                } else if (url.contains("http://file/findAccountList.html")) {
                    RequestConfig config = RequestConfigHolder.getConfig();
                    if (config != null) {
                        webController.loadConfig(config, new UrlRequest(config.url));
                    }

                    isHandled = true;
                } else if (isPassportPage(url, "/sdk/auth_identity_success")) {
                    dealAuthSuccess(url);
                    isHandled = true;
                } else if (url.contains("wap.sdkhost.example/forum")) {
                    new ForumOpener(getContext()).open(url);
                    // Forum links go to ForumOpener but are still reported as not handled, so the
                    // WebView loads them too.
                    isHandled = false;
                } else {
                    isHandled = false;
                }
                return isHandled;
            }
        });
    }

    private static boolean isPassportPage(String url, String pathPrefix) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                    && "passport-sdk.sdkhost.example".equalsIgnoreCase(uri.getHost())
                    && path != null && path.startsWith(pathPrefix);
        } catch (Exception e) {
            return false;
        }
    }

    private void dealClip(String url) {
        String cliptext = "";

        try {
            Uri uri = Uri.parse(url);
            cliptext = uri.getQueryParameter("clip");
        } catch (Exception ignored) {

        }

        // If the clip is empty or missing, the dialog stays open, yet the navigation is still
        // reported as handled.
        if (!TextUtils.isEmpty(cliptext)) {
            dismiss();

            // The share dialog is created after dismiss and uses the owner activity.
            InviteShareDialog dialog = new InviteShareDialog(getActivity(), cliptext);
            dialog.show();
        }
    }

    /**
     * 处理跳转到 auth_identity_success 数据。
     */
    final void dealAuthSuccess(String url) {
        String underAgeStr = null;
        String type = "";

        try {
            Uri uri = Uri.parse(url);
            underAgeStr = uri.getQueryParameter("isUnderAge");
            type = uri.getQueryParameter("type");
        } catch (Exception ignored) {
        }

        // Only type=mobile marks the phone as bound. isUnderAge 1 or 2 is stored, and any other
        // value leaves underAgeStatus unchanged. Example: ?isUnderAge=2&type=mobile sets
        // authenticated, underAgeStatus 2 and is_bound_phone true.
        final boolean bindStateChanged = "mobile".equals(type);
        final int ageResult;
        if ("1".equals(underAgeStr)) {
            ageResult = 1;
        } else if ("2".equals(underAgeStr)) {
            ageResult = 2;
        } else {
            ageResult = 0;
        }

        // 设置认证
        LoginAuthData authData = SessionStore.getInstance().getLoginAuthData();
        // authenticated is set even when parsing failed and both parameters are absent.
        authData.authenticated = true;
        if (ageResult != 0) {
            authData.underAgeStatus = ageResult;
        }

        if (bindStateChanged) {
            SessionStore.getInstance().putProperty("is_bound_phone", true);
        }
    }


    @Override
    protected void loadContent() {
        // Nothing loads if no config is cached yet, for example before parseConfig has run.
        RequestConfig config = RequestConfigHolder.getConfig();
        if (config != null) {
            webController.loadConfig(config, new UrlRequest(config.url));
        }
    }

}
