/*
 * Process-wide singleton facade between the game and the channel layer, owning one DataManager and
 * one SdkEventManager built on it. Listener registration, init, role data, orders, statistics
 * events, and activity and permission results go to DataManager. Login, logout, account switching,
 * exit, role data and custom events go to ChannelStateManager, and Activity lifecycle callbacks go
 * to SdkEventManager. onAppAttachBaseContext records the Application and attaches the base context
 * to DataManager, while init records the Activity that getContext later returns.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixdevel.mwsdk.manager.ChannelStateManager;
import com.ixdevel.mwsdk.manager.OrderManager;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.biz.DataManager;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

public class CHPlatform {
    private static final String TAG = "CHPlatform";
    private static CHPlatform instance;
    private DataManager dataMgr;
    private SdkEventManager sdkEventManager;
    private Application application;
    private Activity context;

    private CHPlatform() {
        this.dataMgr = new DataManager();
        this.sdkEventManager = new SdkEventManager(dataMgr);
    }

    /**
     * Creates the instance lazily on the first call, without locking, and returns the same object
     * afterwards.
     */
    public static CHPlatform getInstance() {
        if (instance == null) {
            instance = new CHPlatform();
        }
        return instance;
    }

    /**
     * @param application application
     * @param base        base
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        dataMgr.attachBaseContext(base);
    }

    /**
     * The Activity stored by init, null before it; IxdeVelSdk passes this Activity to every vendor
     * call.
     */
    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public ChannelInfo getChannelInfo() {
        return InternalConfig.getInstance().getChannelInfo();
    }

    public SdkEventManager getSdkEventManager() {
        return sdkEventManager;
    }

    public SourceInfo getSouceInfo() {
        return InternalConfig.getInstance().getSourceInfo();
    }

    /**
     * 注册渠道回调
     *
     * @param listener 渠道回调
     */
    public void setSDKListener(ISdkEventListener listener) {
        dataMgr.addListener(listener);
    }

    /**
     * Stores the Activity first, then initializes DataManager, the channel state manager and the
     * order manager in that order.
     */
    public void init(Activity context) {
        this.context = context;
        dataMgr.init();
        ChannelStateManager.getInstance().init();
        OrderManager.getInstance().init();
    }

    /**
     * 登录
     */
    public void login(Activity context) {
        // The Activity argument is not passed on; ChannelStateManager.login takes no arguments.
        ChannelStateManager.getInstance().login();
    }

    /**
     * 上报角色信息
     *
     * @param data 用户角色数据
     */
    public void setRoleInfo(UserExtraData data) {
        // data must not be null, since toString is called on it first; the role data is stored in
        // DataManager before being sent to the channel.
        LogUtil.debugLog("UserExtraData : " + data.toString());
        dataMgr.setRoleInfo(data);
        ChannelStateManager.getInstance().setRoleInfo(data);
    }

    /**
     * 支付
     */
    public void pay(PayParams params) {
        // params must not be null; payment starts by asking DataManager for an order rather than
        // calling the channel directly.
        LogUtil.debugLog("payParams : " + params.toString());
        dataMgr.getOrder(params);
    }

    /**
     * * 打点数据统计
     *
     * @param bean        bean
     * @param extraData 玩家信息
     */
    public void event(EventBean bean, UserExtraData extraData) {
        dataMgr.event(bean, extraData);
    }

    /**
     * 注销
     */
    public void logout() {
        ChannelStateManager.getInstance().logout();
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
        ChannelStateManager.getInstance().switchLogin();
    }

    /**
     * 退出
     *
     * @param useChannelExit true：渠道支持时使用渠道的退出，否则直接释放资源
     */
    public void exit(boolean useChannelExit) {
        // The channel's exit runs only when both conditions hold; for example, exit(true) on a
        // channel that does not report Exit support, or any exit(false), goes straight to release.
        if (useChannelExit && isSupportMethod(CHMethod.Exit)) {
            ChannelStateManager.getInstance().exit();
        } else {
            release();
        }
    }


    /**
     * @param methodName 方法名
     * @return 是否有该渠道的方法，true：有，false：没有
     */
    public boolean isSupportMethod(CHMethod methodName) {
        return ChannelStateManager.getInstance().isSupportMethod(methodName);
    }

    /**
     * 自定义打点
     *
     * @param eventType 事件类型
     * @param params    事件参数
     */
    public void logEvent(String eventType, Bundle params) {
        ChannelStateManager.getInstance().logEvent(eventType, params);
    }

    /**
     * 转发 Activity 结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // SdkEventManager, where IxdeVelSdk registers its activity callback, sees the result
        // before DataManager.
        sdkEventManager.onActivityResult(activity, requestCode, resultCode, data);
        dataMgr.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 切换为人民币模式
     */
    public void switchRMBModel() {
        // Sets InternalConfig's sea-SDK flag to 1.
        InternalConfig.getInstance().setIsSeaSDK(1);
    }

    public boolean onBackPressed() {
        return sdkEventManager.onBackPressed();
    }

    public void onCreate(Activity activity) {
        sdkEventManager.onCreate(activity);
    }

    public void onStart(Activity activity) {
        sdkEventManager.onStart(activity);
    }

    public void onPause(Activity activity) {
        sdkEventManager.onPause(activity);
    }

    public void onResume(Activity activity) {
        sdkEventManager.onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        sdkEventManager.onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        sdkEventManager.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdkEventManager.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        sdkEventManager.onRestart(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sdkEventManager.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkEventManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dataMgr.onRequestPermission(requestCode, permissions, grantResults);
    }

    /**
     * Clears both managers but keeps this singleton, the Application and the Activity, so the same
     * instance is reused afterwards.
     */
    public void release() {
        dataMgr.clear();
        sdkEventManager.clear();
    }

}
