package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvidex.msdk.CXGame;

/**
 * 游戏 Activity (CXGame 初始化时的 Activity) 的生命周期转给 CXGame
 */
public class MLife implements Application.ActivityLifecycleCallbacks {

    public MLife() {
    }

    private boolean isGameActivity(Activity activity) {
        return activity == CXGame.getInstance().getActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (isGameActivity(activity)) CXGame.getInstance().onStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isGameActivity(activity)) CXGame.getInstance().onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isGameActivity(activity)) CXGame.getInstance().onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (isGameActivity(activity)) CXGame.getInstance().onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isGameActivity(activity)) CXGame.getInstance().onDestroy();
    }
}
