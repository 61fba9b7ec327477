package com.ixdevel.mwsdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.fake.DialogHelper;
import com.ixdevel.mwsdk.fake.FakeUser;
import com.ixdevel.mwsdk.internal.IPay;
import com.ixdevel.mwsdk.internal.IUser;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * 渠道插件管理：创建配置 CH_USER_PLUGIN / CH_PAY_PLUGIN 指定的 IUser / IPay 插件 (未配置时 CHUser, CHPay；配置为空时不用插件)，
 * 没有渠道插件时用模拟渠道 (FakeUser, DialogHelper)
 */
public class ChannelStateManager {
    private static final String TAG = "ChannelStateManager";
    private static final String USER_PLUGIN = "com.ixdevel.mwsdk.CHUser";
    private static final String PAY_PLUGIN = "com.ixdevel.mwsdk.CHPay";

    private static ChannelStateManager instance;
    private IUser user;
    private IPay pay;

    private ChannelStateManager() {
    }

    public static ChannelStateManager getInstance() {
        if (instance == null) {
            instance = new ChannelStateManager();
        }
        return instance;
    }

    public void init() {
        Activity activity = CHPlatform.getInstance().getContext();
        user = (IUser) createPlugin(pluginName("CH_USER_PLUGIN", USER_PLUGIN), activity);
        if (user == null) {
            user = new FakeUser();
        }
        pay = (IPay) createPlugin(pluginName("CH_PAY_PLUGIN", PAY_PLUGIN), activity);
    }

    /** 配置中的插件类名：没有该键时为默认插件，值为空时为 null (不用插件) */
    private static String pluginName(String key, String defaultName) {
        String name = InternalConfig.getInstance().getSDKParams().getString(key);
        return name == null ? defaultName : name.isEmpty() ? null : name;
    }

    /** 是否配置了渠道的用户插件 (没有时为模拟渠道，不初始化渠道 SDK) */
    public static boolean hasUserPlugin() {
        return pluginName("CH_USER_PLUGIN", USER_PLUGIN) != null;
    }

    private Object createPlugin(String className, Activity activity) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (ClassNotFoundException e) {
            LogUtil.debugLog(TAG, "no plugin " + className);
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "create plugin " + className + " error:" + e);
        }
        return null;
    }

    public void permissionFinish() {
        if (user != null) {
            user.CHMWPermissionFinish();
        }
    }

    public boolean isSupportMethod(CHMethod method) {
        if (method == CHMethod.Pay) {
            return pay == null || pay.isSupportMethod(method);
        }
        return user != null && user.isSupportMethod(method);
    }

    public void login() {
        if (isSupportMethod(CHMethod.Login)) {
            user.login();
        }
    }

    public void setRoleInfo(UserExtraData data) {
        if (isSupportMethod(CHMethod.SetRoleInfo)) {
            user.setRoleInfo(data);
        }
    }

    public void logout() {
        if (isSupportMethod(CHMethod.Logout)) {
            user.logout();
        }
    }

    public void switchLogin() {
        if (isSupportMethod(CHMethod.SwitchLogin)) {
            user.switchLogin();
        }
    }

    public void exit() {
        if (isSupportMethod(CHMethod.Exit)) {
            user.exit();
        }
    }

    public void pay(PayParams params) {
        if (pay != null) {
            pay.pay(params);
        } else {
            DialogHelper.postPayOrder(params);
        }
    }

    public void logEvent(String eventType, Bundle params) {
        if (user != null) {
            user.logEvent(eventType, params);
        }
    }
}
