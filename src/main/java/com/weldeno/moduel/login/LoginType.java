/*
 * Names each way a login can happen, and offers lookup by constant name and a copy of all values.
 */
package com.weldeno.moduel.login;

/**
 * 登录类型枚举。
 */
public enum LoginType {
    /** 普通登录 */
    NORMAL,
    /** 注册 */
    REGISTER,
    /** 手机号登录 */
    PHONE,
    /** 自动登录 */
    AUTO,
    /** 短信登录 */
    SMS,
    /** 闪验 */
    SHANYAN,
    /** 游客登录 */
    GUEST;

    /**
     * Lookup is exact and case-sensitive; an unknown name throws IllegalArgumentException and null
     * throws NullPointerException.
     */
    public static LoginType fromName(String name) {
        return Enum.valueOf(LoginType.class, name);
    }

    public static LoginType[] allValues() {
        return (LoginType[]) LoginType.values().clone();
    }
}
