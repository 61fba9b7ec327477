/*
 * Receives the account chosen from a web account list, and answers whether that result may still
 * be delivered.
 */
package com.weldeno.moduel.login;

public interface AccountListListener {
    void onAccountSelected(String account, boolean isForget);

    boolean isActive();
}
