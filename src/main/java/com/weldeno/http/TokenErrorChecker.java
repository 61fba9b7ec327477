package com.weldeno.http;

/**
 * 判断服务端返回是否为 token 失效（需要先刷新 token 再重试原请求）。
 */
public class TokenErrorChecker {

    /** 服务端 token 失效的业务码。 */
    public static final int CODE_TOKEN_INVALID = 401;

    private TokenErrorChecker() {
    }

    public static boolean isTokenError(int code, String message) {
        return code == CODE_TOKEN_INVALID;
    }
}
