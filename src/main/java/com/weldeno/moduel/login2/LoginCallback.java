/*
 * Receives a login request's outcome and supplies the Activity that its dialogs and account
 * storage use.
 */
package com.weldeno.moduel.login2;

import android.app.Activity;

public interface LoginCallback {
    void onFailure(int status, String desc);

    void onLoginSuccess();

    Activity getActivity();
}
