package com.weldeno.api;

public interface InitCallBack extends SdkCallBack {
    /**
     * 初始化结果
     *
     * @param result true 成功，false 失败
     */
    void initFinished(boolean result);

    void updateDialogClosed();

    void exit();
}
