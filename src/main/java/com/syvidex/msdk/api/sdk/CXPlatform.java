package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.UserExtraData;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.YXMSdkInterface;

import java.util.HashMap;

/**
 * 默认平台：把 YXMSdkInterface 接到渠道中间件 CHPlatform，ISdkEventListener 的结果回给 YXMResultListener
 */
public class CXPlatform implements YXMSdkInterface, ISdkEventListener {
    private static final String TAG = "CXPlatform";

    private Activity activity;
    private final YXMResultListener initListener;
    private YXMResultListener loginListener;
    private YXMResultListener logoutListener;
    private YXMResultListener payListener;
    private YXMResultListener exitListener;

    public CXPlatform(Context context, InitBean bean, YXMResultListener listener) {
        this.activity = (Activity) context;
        this.initListener = listener;
        CHPlatform.getInstance().setSDKListener(this);
        CHPlatform.getInstance().init(activity);
        CHPlatform.getInstance().onCreate(activity);
    }

    @Override
    public void setContext(Context context) {
        this.activity = (Activity) context;
    }

    @Override
    public void login(Context context, YXMResultListener listener) {
        loginListener = listener;
        CHPlatform.getInstance().login(activity);
    }

    @Override
    public void changeAccount(Context context, YXMResultListener listener) {
        loginListener = listener;
        CHPlatform.getInstance().switchLogin();
    }

    @Override
    public void pay(Context context, DSOrderBean bean, YXMResultListener listener) {
        payListener = listener;
        PayParams params = new PayParams();
        params.setOrderID(bean.getPlatformExt() == null || bean.getPlatformExt().length() == 0
                ? bean.getCpOrderID() : bean.getPlatformExt());
        params.setProductName(bean.getProductName());
        params.setProductDesc(bean.getCoinName());
        params.setPrice(bean.getPrice());
        params.setRatio(bean.getRatio());
        params.setBuyNum((int) (bean.getPrice() * bean.getRatio()));
        params.setExtension(bean.getCpExt());
        params.setSubmitTime(String.valueOf(System.currentTimeMillis() / 1000));
        if (bean.getRoleInfo() != null) {
            params.setServerId(bean.getRoleInfo().getServerId());
            params.setServerName(bean.getRoleInfo().getServerName());
            params.setRoleId(bean.getRoleInfo().getRoleId());
            params.setRoleName(bean.getRoleInfo().getRoleName());
            params.setRoleLevel(bean.getRoleInfo().getRoleLevel());
        }
        CHPlatform.getInstance().pay(params);
    }

    @Override
    public void exitGame(Context context, YXMResultListener listener) {
        exitListener = listener;
        CHPlatform.getInstance().exit(true);
    }

    /**
     * @param status 10：创建角色，11：进入游戏，12：角色升级
     */
    @Override
    public void reportData(int status, HashMap<String, String> params) {
        UserExtraData data = new UserExtraData();
        data.setDataType(status == 10 ? UserExtraData.TYPE_CREATE_ROLE
                : status == 11 ? UserExtraData.TYPE_ENTER_GAME : UserExtraData.TYPE_LEVEL_UP);
        data.setServerID(params.get("serverId"));
        data.setServerName(params.get("serverName"));
        data.setRoleID(params.get("roleId"));
        data.setRoleName(params.get("roleName"));
        data.setRoleLevel(params.get("roleLevel"));
        CHPlatform.getInstance().setRoleInfo(data);
    }

    @Override
    public void logout(Context context) {
        CHPlatform.getInstance().logout();
    }

    @Override
    public void setLogoutListener(YXMResultListener listener) {
        logoutListener = listener;
    }

    @Override
    public void onResume() {
        CHPlatform.getInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        CHPlatform.getInstance().onPause(activity);
    }

    @Override
    public void onStart() {
        CHPlatform.getInstance().onStart(activity);
    }

    @Override
    public void onStop() {
        CHPlatform.getInstance().onStop(activity);
    }

    @Override
    public void onRestart() {
        CHPlatform.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy() {
        CHPlatform.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        CHPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CHPlatform.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CHPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ---- ISdkEventListener ----

    @Override
    public void onResult(int code, int subCode, String extra) {
        Log.d(TAG, "onResult " + code + "," + subCode + "," + extra);
        if (code == 4 && subCode == 0 && loginListener != null) {
            // 渠道登录失败
            loginListener.onFailture(code, extra);
        }
    }

    @Override
    public void onInitResult(InitResult result) {
        if (result.success) {
            Bundle data = new Bundle();
            if (result.msg != null) {
                data.putString("msg", result.msg);
            }
            initListener.onSuccess(data);
        } else {
            initListener.onFailture(0, result.msg);
        }
    }

    @Override
    public void onLoginResult(LoginResult result) {
        if (loginListener == null) {
            return;
        }
        if (result.success) {
            Bundle data = new Bundle();
            data.putString("uid", result.sdkUserId);
            data.putString("userName", result.sdkUserName);
            data.putString("token", result.sdkToken);
            data.putString("extension", result.extensionJson);
            data.putInt("hasAdult", result.hasAdult);
            loginListener.onSuccess(data);
        } else {
            loginListener.onFailture(result.code, result.msg);
        }
    }

    @Override
    public void onSwitchLogin(LoginResult result) {
        onLoginResult(result);
    }

    @Override
    public void onLogout() {
        if (logoutListener != null) {
            logoutListener.onSuccess(new Bundle());
        }
    }

    @Override
    public void onPayResult(PayResult result) {
        if (payListener == null) {
            return;
        }
        if (result.isSuccess()) {
            Bundle data = new Bundle();
            data.putString("cpOrderId", result.getCpOrder());
            data.putString("sdkOrderId", result.getSdkOrder());
            payListener.onSuccess(data);
        } else {
            payListener.onFailture(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onExit() {
        if (exitListener != null) {
            exitListener.onSuccess(new Bundle());
        }
    }
}
