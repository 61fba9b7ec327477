package com.weldeno.api;

public interface LoginCallBack extends SdkCallBack {
    void success(String userId, String token, String realName);

    void failed(String message);

    void exit();
}
