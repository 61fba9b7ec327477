package com.ixdevel.mwsdk;

/**
 * 登录结果
 */
public class LoginResult {
    public boolean success;
    public int code;
    public String msg;

    public String sdkUserId;
    public String sdkUserName;
    public String sdkToken;
    public String extensionJson;
    /** 实名状态 */
    public int hasAdult;

    public static LoginResult createSuccessResult() {
        LoginResult r = new LoginResult();
        r.success = true;
        r.code = 1;
        r.msg = "success";
        return r;
    }

    public static LoginResult createFaileResult(int code, String msg) {
        LoginResult r = new LoginResult();
        r.success = false;
        r.code = code;
        r.msg = msg;
        return r;
    }

    @Override
    public String toString() {
        return "LoginResult{success=" + success + ", code=" + code + ", msg=" + msg + ", sdkUserId=" + sdkUserId
                + ", sdkUserName=" + sdkUserName + ", sdkToken=" + sdkToken + ", extensionJson=" + extensionJson
                + ", hasAdult=" + hasAdult + "}";
    }
}
