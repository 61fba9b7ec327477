package com.weldeno.util;

import android.text.TextUtils;

/**
 * 输入验证
 */

public class InputValidator {

    private static final String PHONE_PATTERN = "\\d{11}";

    /**
     * 判断是否是电话号码
     *
     * @param mobile 待判断
     * @return true 是手机号码
     */
    public static boolean isPhoneNumber(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;
        return mobile.matches(PHONE_PATTERN);
    }

    /**
     * 判断是否为合法的账号
     * 长度为5~12
     *
     * @param account 待判断
     * @return true 合法
     */
    public static boolean isValidAccount(String account) {
        return !(TextUtils.isEmpty(account)) && !(account.length() < 5 || account.length() > 12);
    }

    /**
     * 判断是否为合法的密码
     * 长度为6~16
     *
     * @param password 待判断
     * @return 合法返回true
     */
    public static boolean isValidPassword(String password) {
        return !(TextUtils.isEmpty(password)) && !(password.length() < 6 || password.length() > 16);
    }
}
