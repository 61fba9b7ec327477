package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

import com.weldeno.api.WeldeNo;

/**
 * 渠道 SDK 的代理 Application (meta-data CH_SDK_PROXY_APPLICATION_NAME = ".IxdeVelApplication")
 */
public class IxdeVelApplication implements IApplicationTerminateExtListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
        WeldeNo.attachBaseContext(CHPlatform.getInstance().getApplication(), base);
    }

    @Override
    public void onProxyCreate() {
        WeldeNo.onApplicationCreate(CHPlatform.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyTerminate() {
        WeldeNo.onApplicationTerminate();
    }
}
