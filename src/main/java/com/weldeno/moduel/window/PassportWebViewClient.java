/*
 * Intercepts page loads in a web window for two special pages. An invite page closes the host
 * window and opens an invite share dialog for the clip query value. An identity-success page marks
 * the stored login data as authenticated. Forum links are opened through ForumOpener but are still
 * reported as not handled. The remaining WebViewListener callbacks do nothing or return null.
 */
package com.weldeno.moduel.window;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.dialog.InviteShareDialog;
import com.weldeno.moduel.web.ForumOpener;
import com.weldeno.moduel.web.WebViewListener;

class PassportWebViewClient implements WebViewListener {

    final BaseWindow host;

    PassportWebViewClient(BaseWindow parent) {
        this.host = parent;
    }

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
        boolean handled = true;

        if (matchesPage(url, "passport-sdk.sdkvendor.example", "/sdk/invite")) {
            // 邀请界面
            handleInviteUrl(url);
        } else if (matchesPage(url, "passport-sdk.sdkvendor.example", "/sdk/auth_identity_success")) {
            // 实名认证成功
            handleAuthIdentityUrl(url);
        } else {
            if (matchesPage(url, "wap.sdkvendor.example", "/forum")) {
                // 处理论坛域名的跳转
                ForumOpener forumOpener = new ForumOpener(host.getContext());
                forumOpener.open(url);
            }
            handled = false;
        }

        return handled;
    }

    /**
     * True only when the host matches ignoring case and the path starts with the prefix, so a path
     * such as /sdk/invite_code also matches /sdk/invite; a parse failure counts as no match.
     */
    private static boolean matchesPage(String url, String expectedHost, String pathPrefix) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return expectedHost.equalsIgnoreCase(uri.getHost())
                    && path != null && path.startsWith(pathPrefix);
        } catch (Exception ignored) {
            return false;
        }
    }

    private void handleInviteUrl(String url) {
        String clip = "";
        try {
            clip = Uri.parse(url).getQueryParameter("clip");
        } catch (Exception ignored) {
        }
        // A missing or empty clip leaves the window open and shows nothing.
        if (!TextUtils.isEmpty(clip)) {
            // 弹出邀请码分享弹窗
            host.dismiss();
            InviteShareDialog dialog = new InviteShareDialog(host.activity, clip);
            dialog.show();
        }
    }

    private void handleAuthIdentityUrl(String uri) {
        String isUnderAge = null;
        String type = "";
        try {
            Uri parsedUri = Uri.parse(uri);
            isUnderAge = parsedUri.getQueryParameter("isUnderAge");
            type = parsedUri.getQueryParameter("type");
        } catch (Exception ignored) {
        }

        boolean phone = "mobile".equals(type);

        int underAge = 0;
        // Only 1 or 2 change underAgeStatus; any other value, or none, keeps the stored status,
        // while authenticated is still set.
        if ("1".equals(isUnderAge)) {
            underAge = 1;
        } else if ("2".equals(isUnderAge)) {
            underAge = 2;
        }

        LoginAuthData loginAuthData = SessionStore.getInstance().getLoginAuthData();
        loginAuthData.authenticated = true;
        if (underAge != 0) {
            loginAuthData.underAgeStatus = underAge;
        }
        // A type of mobile also records that a phone number is bound.
        if (phone) {
            SessionStore.getInstance().putProperty("is_bound_phone", true);
        }
    }
}
