package com.ixdevel.mwsdk.internal.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.EventBean;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.manager.ChannelStateManager;
import com.ixdevel.mwsdk.manager.OrderManager;
import com.ixdevel.mwsdk.utils.AppUtils;
import com.ixdevel.mwsdk.utils.DeviceUtils2;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.PermissionCallback;
import com.ixdevel.mwsdk.utils.PermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 中间件数据：配置、回调、角色、订单、权限流程
 */
public class DataManager {
    private static final String TAG = "DataManager";

    private final List<ISdkEventListener> listeners = new ArrayList<ISdkEventListener>();
    private PermissionManager permissionManager;
    private UserExtraData roleInfo;

    /** 把结果分发给所有注册的回调 */
    private final ISdkEventListener eventListener = new ISdkEventListener() {
        @Override
        public void onResult(int code, int subCode, String extra) {
            for (ISdkEventListener l : new ArrayList<ISdkEventListener>(listeners)) l.onResult(code, subCode, extra);
        }

        @Override
        public void onInitResult(InitResult result) {
            for (ISdkEventListener l : new ArrayList<ISdkEventListener>(listeners)) l.onInitResult(result);
        }

        @Override
        public void onLoginResult(LoginResult result) {
            for (ISdkEventListener l : new ArrayList<ISdkEventListener>(listeners)) l.onLoginResult(result);
        }

        @Override
        public void onSwitchLogin(LoginResult result) {
            for (ISdkEventListener l : new ArrayList<ISdkEventListener>(listeners)) l.onSwitchLogin(result);
        }

        @Override
        public void onLogout() {
            InternalConfig.getInstance().setChUser(null, null);
            for (ISdkEventListener l : new ArrayList<ISdkEventListener>(listeners)) l.onLogout();
        }

        @Override
        public void onPayResult(PayResult result) {
            for (ISdkEventListener l : new ArrayList<ISdkEventListener>(listeners)) l.onPayResult(result);
        }

        @Override
        public void onExit() {
            for (ISdkEventListener l : new ArrayList<ISdkEventListener>(listeners)) l.onExit();
        }
    };

    public DataManager() {
    }

    /**
     * Application.attachBaseContext 时读取配置
     */
    public void attachBaseContext(Context base) {
        InternalConfig.getInstance().load(base);
    }

    public void addListener(ISdkEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public ISdkEventListener getEventListener() {
        return eventListener;
    }

    /**
     * CHPlatform.init：设备号，然后申请权限；权限流程结束后初始化渠道 SDK (有渠道用户插件时)
     */
    public void init() {
        final Activity activity = CHPlatform.getInstance().getContext();
        DeviceUtils2.initDeviceNo(activity);
        permissionManager = new PermissionManager(new PermissionCallback() {
            @Override
            public void permissionRequestFinish() {
                LogUtil.debugLog(TAG, "permissionRequestFinish");
                if (ChannelStateManager.hasUserPlugin()) {
                    AppUtils.initSdk();
                }
                ChannelStateManager.getInstance().permissionFinish();
            }
        });
        permissionManager.requestPermissions(activity);
    }

    public void setRoleInfo(UserExtraData data) {
        this.roleInfo = data;
    }

    /**
     * 记下订单后交给支付插件
     */
    public void getOrder(PayParams params) {
        OrderManager.getInstance().put(params);
        ChannelStateManager.getInstance().pay(params);
    }

    /**
     * 支付成功后取回订单金额(元)，订单随之结束
     */
    public int getAmount(String cpOrder) {
        PayParams params = OrderManager.getInstance().remove(cpOrder);
        int amount = params == null ? 0 : (int) params.getPrice();
        LogUtil.debugLog(TAG, "pay success, order:" + cpOrder + ", amount:" + amount);
        return amount;
    }

    public void event(EventBean bean, UserExtraData extraData) {
        UserExtraData role = extraData != null ? extraData : roleInfo;
        Bundle params = new Bundle();
        params.putString("value", bean.getEventValue());
        if (role != null) {
            params.putString("serverId", role.getServerID());
            params.putString("roleId", role.getRoleID());
            params.putString("roleName", role.getRoleName());
            params.putString("roleLevel", role.getRoleLevel());
        }
        ChannelStateManager.getInstance().logEvent(bean.getEventType(), params);
    }

    public void login(LoginResult result) {
        if (result.success) {
            InternalConfig.getInstance().setChUser(result.sdkUserId, result.sdkUserName);
        }
        eventListener.onLoginResult(result);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (permissionManager != null) {
            permissionManager.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermission(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void clear() {
        roleInfo = null;
        OrderManager.getInstance().init();
        InternalConfig.getInstance().setChUser(null, null);
    }
}
