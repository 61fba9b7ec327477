/*
 * Real-name dialog that shows a message, collects a name and ID number, and posts them to
 * "smrz/identity" with the caller's scene. A successful reply marks the cached LoginAuthData as
 * authenticated, sets underAgeStatus from "is_adult" and records phone binding. It then dismisses,
 * reports onSuccess and may offer the guest screenshot dialog. The cancel button reports onError
 * or onCancel depending on AuthTipData.buttonType.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.SaveScreenshotDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.PluginPrefs;

import org.json.JSONObject;

public class AuthTipDialog extends BaseDialog {

    Button okButton;
    Button cancelButton;
    TextView contentView;
    EditText nameInput;
    EditText idInput;

    AuthTipData tipData;
    /**
     * Caller-chosen code (1–4 from AuthDialogManager) sent as the "scene" request parameter.
     */
    int scene;

    /**
     * May be null; every call site checks it before use.
     */
    AuthCallback authCallback;

    public AuthTipDialog(Activity activity, AuthTipData tipData, int scene) {
        super(activity);
        this.tipData = tipData;
        this.scene = scene;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_auth_sfz");
    }

    @Override
    protected void onShown() {
        super.onShown();

        // Views are looked up in onShown, after the layout exists. The ok listener reads nameInput
        // and idInput, which are assigned later in this method but before any click can happen.
        contentView = findViewById(IdRes.getIdResId("ch_dialog_auth_content"));
        contentView.setText(tipData.message);

        cancelButton = findViewById(IdRes.getIdResId("ch_dialog_auth_cancel"));
        // An empty cancelText keeps the layout's own label.
        if (!TextUtils.isEmpty(tipData.cancelText)) {
            cancelButton.setText(tipData.cancelText);
        }
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before notifying. buttonType 0 maps to onError(112233, null),
                        // 1 maps to onCancel, and any other value notifies nothing.
                        dismiss();
                        if (authCallback != null) {
                            if (tipData.buttonType == 0) {
                                authCallback.onError(112233, null);
                            }
                            if (tipData.buttonType == 1) {
                                authCallback.onCancel();
                            }
                        }
                    }
                }
        );

        okButton = findViewById(IdRes.getIdResId("ch_dialog_auth_ok"));
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = nameInput.getText().toString().trim();
                        String id = idInput.getText().toString().trim();
                        // Both fields are trimmed and required; their format is not checked here.
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
                            ToastUtil2.show(getContext(), "输入不能为空");
                            return;
                        }
                        submitIdentity(name, id);
                    }
                }
        );

        nameInput = findViewById(IdRes.getIdResId("ch_register_alert_edit1"));
        idInput = findViewById(IdRes.getIdResId("ch_register_alert_edit2"));
    }


    final void submitIdentity(String name, String id) {
        LoadingDialog2.show(activity);
        HttpRequest2 request = new HttpRequest2();
        request.setPath("smrz/identity");
        request.begin();
        request.addParam("rln", name);
        request.addParam("idcd", id);
        request.addParam("scene", scene);

        // When the normal session has no user id, access token or token, the matching "_auth"
        // session properties are sent instead.
        if (TextUtils.isEmpty(SessionStore.getInstance().getUserId())) {
            request.addParam("ui", (String) SessionStore.getInstance().getProperty("userId_auth"));
        }
        if (TextUtils.isEmpty(SessionStore.getInstance().getAccessToken())) {
            request.addParam("un", (String) SessionStore.getInstance().getProperty("userName_auth"));
        }
        if (TextUtils.isEmpty((String) SessionStore.getInstance().getProperty("token"))) {
            request.addParam("t", (String) SessionStore.getInstance().getProperty("token_auth"));
        }
        request.appendCommonParams();
        request.end();
        HttpClient2.postJsonObject(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog2.dismiss();
                // A null body goes through onFailure with a fixed message, which shows it as a
                // toast.
                if (data != null) {
                    int isBindPhone = data.optInt("is_bind_mobile");//是否绑定手机号
                    int isAdult = data.optInt("is_adult");//是否成年人
                    LoginAuthData config = SessionStore.getInstance().getLoginAuthData();
                    config.authenticated = true;
                    // Any is_adult other than 1, including a missing key that optInt reads as 0,
                    // records minor status 1.
                    if (isAdult == 1) {
                        config.underAgeStatus = 2;
                    } else {
                        config.underAgeStatus = 1;
                    }
                    if (isBindPhone == 1) {
                        SessionStore.getInstance().putProperty("is_bound_phone", true);
                    }
                    // Dismissed before onSuccess, so callers such as the limit dialog can open
                    // further UI without this one on top.
                    dismiss();
                    if (authCallback != null) {
                        authCallback.onSuccess();
                    }
                    showGuestLoginIfNeeded();
                } else {
                    onFailure(-1, "未知错误,接收参数失败(120)");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LoadingDialog2.dismiss();
                ToastUtil2.show(activity, errorMsg);
            }
        });
    }

    final void showGuestLoginIfNeeded() {
        // The variable holds the access token, or "userName_auth" when the token is empty. It must
        // match the stored "guest_user", and the guest password must not have been saved, before
        // the screenshot dialog is offered with the stored guest password.
        String userName = SessionStore.getInstance().getAccessToken();
        if (TextUtils.isEmpty(userName)) {
            userName = (String) SessionStore.getInstance().getProperty("userName_auth");
        }
        if (userName.equals(PluginPrefs.getString(activity, "guest_user", ""))) {
            boolean guestSavePwd = PluginPrefs.getBoolean(activity, "guest_save_pwd", false);
            if (!guestSavePwd) {
                String guestPwd = PluginPrefs.getString(activity, "guest_pwd", "");
                new SaveScreenshotDialog(activity, userName, guestPwd).show();
            }
        }
    }

    /**
     * Must be set before the user taps a button, or outcomes are not reported.
     */
    public void setAuthCallback(AuthCallback callback) {
        this.authCallback = callback;
    }
}
