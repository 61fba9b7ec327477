package com.ixdevel.mwsdk;

/**
 * 需要 Application.onTerminate 的代理 Application
 */
public interface IApplicationTerminateExtListener extends IApplicationListener {
    void onProxyTerminate();
}
