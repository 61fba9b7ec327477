/*
 * Base class for logins that go through a web authorization page. execute shows a page dialog on
 * getAuthUrl. When a navigation matches the success location, the data parameter of that URL is
 * decoded into JSON and handed to the subclass's handleAuthResponse. The subclass then calls
 * requestThirdPartyLogin, which posts to login/thirdLogin with this object as the callback. When
 * the base class calls them, handleResult stores or updates the saved account and caches a
 * password, and handleExtraStep shows a confirm dialog whose dismissal reports success.
 */
package com.weldeno.moduel.login2;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.cache.ProductInfo;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.moduel.login.SaveScreenshotDialog;
import com.weldeno.moduel.web.WebViewListener;
import com.weldeno.util.CryptoUtil;

import org.json.JSONObject;

public abstract class ThirdPartyLoginRequest extends BaseLoginRequest {

    /**
     * Set by handleResult; while it is empty, handleExtraStep returns false and shows no dialog.
     */
    private String cachedToken;

    public ThirdPartyLoginRequest(LoginCallback callback) {
        super(callback);
    }

    @Override
    public void execute() {
        showAuthDialog();
    }

    private void showAuthDialog() {
        final RequestDialog dialog = WebDialogMgr.getInstance().createPageDialog(activity, getAuthUrl());
        dialog.setRequestSource(new WebViewListener() {

            // Set only when the success URL is seen; if the dialog is destroyed without it,
            // failure is reported.
            boolean authorized;

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onDestroyed() {
                if (!authorized) {
                    onFailure(0, "授权未成功");
                }
            }

            @Override
            public HttpRequest2 createRequest() {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // authorized is set before dismiss, so onDestroyed, if it runs after dismissal,
                // reports no failure; returning true keeps the WebView from loading the success
                // page.
                if (isSuccessUrl(url)) {
                    authorized = true;
                    handleRedirectUrl(url);
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    @Override
    protected boolean handleExtraStep() {
        if (TextUtils.isEmpty(cachedToken)) {
            return false;
        }
        showConfirmDialog(cachedToken);
        return true;
    }

    @Override
    protected void handleResult(AccountInfo2 accountInfo) {
        // A new account stores username, password and autoToken in the product fields; an existing
        // one only gets its autoToken refreshed.
        ProductInfo product = findAccount(accountInfo.username);
        if (product == null) {
            product = new ProductInfo();
            product.productCode = accountInfo.username;
            product.productName = accountInfo.password;
            product.productDesc = accountInfo.autoToken;
            storeAccount(product);
        } else {
            product.productDesc = accountInfo.autoToken;
            updateAccount(product);
        }
        // Kept so that handleExtraStep can show it in the confirm dialog.
        cachedToken = accountInfo.truePassword;
    }

    protected void requestThirdPartyLogin(String account, String accessToken, String screenName) {
        showLoadingDialog();

        HttpRequest2 params = new HttpRequest2();
        params.setPath("login/thirdLogin");
        params.addChannelParams();
        params.addAppParams();
        params.setFlags(true, false);
        params.addDeviceParams();
        params.addSignParams();
        params.put("tp", getPlatformType());
        params.put("ta", account);
        params.put("tua", screenName);
        params.put("tat", accessToken);
        // Passing this routes the response into the base class's handling, which can end in
        // handleResult.
        HttpClient2.request(params, this);
    }

    private void showConfirmDialog(String password) {
        String userName = SessionStore.getInstance().getAccessToken();
        SaveScreenshotDialog dialog = new SaveScreenshotDialog(activity, userName, password);
        dialog.show();
        dialog.setMessage(getDialogMessage());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Success is reported only after the user closes the dialog, however it is closed.
                notifySuccess();
            }
        });
    }

    final void handleRedirectUrl(final String url) {
        String redirectedUrl = extractDataParam(url);
        redirectedUrl = CryptoUtil.decode(redirectedUrl);
        JSONObject json = null;
        try {
            json = new JSONObject(redirectedUrl);
        } catch (Exception ignore) {

        }
        if (json != null) {
            handleAuthResponse(json);
        } else {
            // Reached when the data text is not valid JSON, including when decoding yields text
            // the parser rejects.
            onFailure(0, "授权未成功");
        }
    }

    // matches host and path of the url against the success location
    private boolean isSuccessUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String path = uri.getPath();
        String location = host.toLowerCase(java.util.Locale.ROOT) + (path == null ? "" : path);
        return location.startsWith(getSuccessUrlFragment());
    }

    // returns the text after the last "?data=", or null
    private String extractDataParam(String dataUrl) {
        String authStr = null;
        try {
            String temp = "?data=";
            // Only a data parameter right after "?" is found, not "&data=". For ...?data=abc the
            // result is abc, and anything after it, such as further parameters or a fragment, is
            // kept in the result.
            int index = dataUrl.lastIndexOf(temp);
            if (index != -1) {
                authStr = dataUrl.substring(index + temp.length(), dataUrl.length());
            }
        } catch (Exception ignore) {

        }
        return authStr;
    }

    /**
     * Hooks each platform supplies; handleAuthResponse receives the parsed data and is expected to
     * start the server login.
     */
    abstract void handleAuthResponse(JSONObject json);
    abstract String getAuthUrl();
    abstract String getSuccessUrlFragment();
    abstract String getDialogMessage();
    abstract int getPlatformType();
}
