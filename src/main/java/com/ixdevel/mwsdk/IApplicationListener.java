package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理 Application 的生命周期，由 meta-data CH_SDK_PROXY_APPLICATION_NAME / CH_GAME_PROXY_APPLICATION_NAME 指定
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
