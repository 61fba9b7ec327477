/*
 * Contract for an SDK bridge that covers login, account switching, payment, game exit, data
 * reporting and logout, plus hooks that mirror Activity lifecycle and result callbacks. Login,
 * account change, payment and exit each take a YXMResultListener for their outcome.
 */
package com.syvidex.msdk.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public interface YXMSdkInterface {

    public void setContext(Context context);

    public void login(Context context, YXMResultListener listener);

    public void changeAccount(Context context, YXMResultListener listener);

    public void pay(Context context, DSOrderBean dsOrderBean, YXMResultListener listener);

    public void exitGame(Context context,YXMResultListener listener);

    public void reportData(int status, HashMap<String,String> params);

    public void logout(Context context);

    /**
     * logout takes no listener itself, so its outcome can only reach a caller through the listener
     * registered here.
     */
    public void setLogoutListener(YXMResultListener listener);

    public void onResume();

    public void onPause();

    public void onStart();

    public void onStop();

    public void onRestart();

    public void onDestroy();

    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
