/*
 * Reports how a password prompt ended: cancelled, or with the entered password.
 */
package com.weldeno.moduel.h5pay;

public interface PasswordCallback {
    /**
     * 取消输入密码
     */
    void onCancel();

    /**
     * 输入结束回调
     */
    void onComplete(String password);
}
