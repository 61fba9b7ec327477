/*
 * Watches the real-name web page for its success redirect and records what that redirect's query
 * reports. RealNameDialog attaches an instance as the request source of its web dialog.
 * shouldOverrideUrlLoading fills authSucceeded, phoneBound and underAgeCode. onDestroyed then
 * hands all three to the owning dialog, so the result arrives only after the page closes.
 */
package com.weldeno.moduel.auth;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.web.WebViewListener;
import com.weldeno.util.Logger2;

class AuthWebClient implements WebViewListener {

    final RealNameDialog dialog;

    boolean authSucceeded;
    boolean phoneBound;
    /**
     * Stays 0 unless a success redirect carries isUnderAge of 1 or 2. RealNameDialog.onAuthResult
     * treats 0 as no change to the stored under-age status.
     */
    int underAgeCode;

    AuthWebClient(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        boolean intercepted = false;
        Logger2.debug(url);
        if (isAuthSuccessUrl(url))
        {
            String isUnderAge = null;
            String type = "";
            // If the query cannot be read, type stays empty and isUnderAge stays null. phoneBound
            // then comes out false and underAgeCode is left unchanged, while success is still
            // recorded because the URL already matched.
            try
            {
                Uri uri = Uri.parse(url);
                isUnderAge = uri.getQueryParameter("isUnderAge");
                type = uri.getQueryParameter("type");
            }
            catch (Exception e)
            {
            }
            authSucceeded = true;
            phoneBound = "mobile".equals(type);
            if ("1".equals(isUnderAge))
                underAgeCode = 1;
            else if ("2".equals(isUnderAge))
                underAgeCode = 2;
            intercepted = true;
        }
        return intercepted;
    }

    /**
     * Needs https on the expected passport host, with scheme and host compared case-insensitively.
     * The path only has to start with the success prefix, so longer paths also match. Any parse
     * failure counts as no match.
     */
    private static boolean isAuthSuccessUrl(String url) {
        try
        {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return "https".equalsIgnoreCase(uri.getScheme())
                    && "passport-sdk.gamehub.example".equalsIgnoreCase(uri.getHost())
                    && path != null
                    && path.startsWith("/sdk/auth_identity_success");
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public void onDestroyed() {
        // Runs whether or not the success URL was ever seen. Without one the dialog receives false
        // and shows its failure toast.
        Logger2.debug("AuthTipDialog onDimiss:isAuth & phoneBound & isUnderAge",
                authSucceeded, phoneBound, underAgeCode);
        dialog.onAuthResult(authSucceeded, phoneBound, underAgeCode);
    }

    @Override
    public HttpRequest2 createRequest() {
        HttpRequest2 request = new HttpRequest2();
        request.setUrl("https://wap.gamehub.example/center/realName");
        request.addCommonHeaders();
        request.addBaseParams();
        // Each fallback parameter is added only when its paired live session value is empty: user
        // id for ui, access token for un, token for t. The values come from the matching *_auth
        // session properties.
        if (TextUtils.isEmpty(SessionStore.getInstance().getUserId()))
            request.addParam("ui", (String) SessionStore.getInstance().getProperty("userId_auth"));
        if (TextUtils.isEmpty(SessionStore.getInstance().getAccessToken()))
            request.addParam("un", (String) SessionStore.getInstance().getProperty("userName_auth"));
        if (TextUtils.isEmpty((String) SessionStore.getInstance().getProperty("token")))
            request.addParam("t", (String) SessionStore.getInstance().getProperty("token_auth"));
        request.addSignature();
        request.addParam("", "sdk");

        return request;
    }
}
