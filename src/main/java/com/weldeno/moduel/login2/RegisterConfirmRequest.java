/*
 * Registers an account through register/normalReg and uses the base response flow. Success is
 * reported only after a screenshot dialog showing the name and message is closed. handleResult
 * saves the typed name and password and records the registered user. handleExtraStep returns true
 * to take over the success callback from finishLogin.
 */
package com.weldeno.moduel.login2;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.weldeno.core.DataRefresher;
import com.weldeno.core.SessionState;
import com.weldeno.cache.ProductInfo;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.moduel.login.SaveScreenshotDialog;
import com.weldeno.util.Logger2;

/**
 * 注册确认请求
 */
public class RegisterConfirmRequest extends BaseLoginRequest {
    private String userName;
    private String password;
    private String message;

    public RegisterConfirmRequest(LoginCallback callback) {
        super(callback);
    }

    public void setRegistrationInfo(String userName, String password, String message) {
        this.userName = userName;
        this.password = password;
        this.message = message;
    }

    // 登录成功回调延迟到截图窗口关闭之后
    @Override
    protected boolean handleExtraStep() {
        // The SessionState token is cleared only when it equals the registered user name.
        if(userName.equals(SessionState.getInstance().getToken())) {
            SessionState.getInstance().setToken(null);
        }
        showConfirmDialog();
        // Returning true makes finishLogin skip notifySuccess, which the dismiss listener calls
        // instead.
        return true;
    }

    private void showConfirmDialog() {
        SaveScreenshotDialog saveScreenshotDialog = new SaveScreenshotDialog(activity, userName, message);
        saveScreenshotDialog.show();
        // notifySuccess runs once the dialog is dismissed, however it is closed.
        saveScreenshotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifySuccess();
            }
        });
    }

    @Override
    public void execute() {
        showLoadingDialog();
        HttpRequest2 request = new HttpRequest2();
        request.setApi("register/normalReg");
        request.addUserParams();
        request.addBaseParams();
        request.addDeviceParams();
        request.addGameParams();
        request.setFlags(true, false);
        request.addParam("pw", this.password);
        request.addParam("un", this.userName);
        HttpClient2.send(request, this);
    }

    /**
     * Same saving as for normal registration: typed name and password, the returned auto token,
     * and an empty returned name replaced by the typed one.
     */
    @Override
    public void handleResult(AccountInfo2 result) {
        ProductInfo product = findAccount(userName);
        if (product == null) {
            product = new ProductInfo();
            product.productCode = userName;
            product.productName = password;
            product.productDesc = result.autoToken;
            storeAccount(product);
        } else {
            product.productName = password;
            product.productDesc = result.autoToken;
            updateAccount(product);
        }
        if (TextUtils.isEmpty(result.username)) {
            Logger2.error("NormalRegRequest result.userName null!!!");
            result.username = userName;
        }
        SdkPrefs.setRegUser(activity, userName, product.productName);
        DataRefresher.refresh();
    }
}
