/*
 * Receiver contract for host Activity lifecycle events; SdkEventManager forwards each of its
 * matching methods to every registered implementation. Only the Activity-state methods and
 * onActivityResult receive the Activity; the configuration, intent, permission and back-press
 * events carry just their own arguments.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();
}
