package com.ixdevel.mwsdk;

/**
 * 渠道回调
 */
public interface ISdkEventListener {
    /**
     * 通用结果回调
     *
     * @param code    方法编号
     * @param subCode 1：成功，0：失败
     * @param extra   说明
     */
    void onResult(int code, int subCode, String extra);

    void onInitResult(InitResult result);

    void onLoginResult(LoginResult result);

    void onSwitchLogin(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);

    void onExit();
}
