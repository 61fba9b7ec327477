/*
 * Callback that delivers an account string together with a flag saying whether it is a phone
 * number.
 */
package com.weldeno.moduel.login;

public interface AccountCallback {
    void onResult(String account, boolean isPhone);
}
