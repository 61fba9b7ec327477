package com.weldeno.moduel.web;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.weldeno.core.SessionStore;
import com.weldeno.util.Logger2;

/**
 * 打开论坛页面前, 把当前登录用户写进论坛域名的 cookie, 论坛页面据此免登录
 */
public class ForumOpener {
    private final Context context;

    public ForumOpener(Context context) {
        this.context = context;
    }

    public void open(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return;
            }
            String userId = SessionStore.getInstance().getUserId();
            String token = SessionStore.getInstance().getAccessToken();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                return;
            }
            String base = uri.getScheme() + "://" + host;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(base, "user_id=" + userId + "; path=/");
            cookieManager.setCookie(base, "token=" + token + "; path=/");
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context).sync();
            } else {
                cookieManager.flush();
            }
            Logger2.logDebug("ForumOpener", "open", host);
        } catch (Exception e) {
            Logger2.logException(e, "ForumOpener", url);
        }
    }
}
