/*
 * Exposes a JavaScript bridge through which a web game page drives the native game SDK via CXGame.
 * Each bridge call logs through sendLog. Every call except getGameUrl then posts a Runnable to the
 * main thread that forwards to CXGame with the RuntimeActivity and one of its listener fields, so
 * results come back through those listeners rather than return values. Strings from the page for
 * payment and reports are converted by DataTransform inside the posted task.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.syvidex.msdk.CXGame;
import com.syvidex.sdk.wrapper.utils.LogUtils;

public class SDKInterface {

    public static final String TAG = "SDKInterface";
    private RuntimeActivity mActivity;
    /**
     * Bound to the main looper because WebView invokes JavascriptInterface methods on a background
     * thread, and the SDK calls are made with the activity.
     */
    private Handler mDeliver;

    public SDKInterface(RuntimeActivity activity) {
        this.mDeliver = new Handler(Looper.getMainLooper());
        this.mActivity = activity;
    }

    @JavascriptInterface
    public String getGameUrl() {
        sendLog("call getGameUrl.");
        // Not posted, so this runs on the bridge thread and returns whatever the static field
        // holds at that moment.
        return RuntimeActivity.gameUrl;
    }

    @JavascriptInterface
    public void webLogin() {
        sendLog("call webLogin.");
        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // isSwitchAccount is read when the task runs on the main thread, not when the page
                // called; true routes to changeAccount instead of a fresh login.
                if (mActivity.isSwitchAccount) {
                    CXGame.getInstance().changeAccount(mActivity, mActivity.htSwitchAccountListener);
                } else {
                    CXGame.getInstance().login(mActivity, mActivity.htLoginListener);
                }
            }
        });

    }

    @JavascriptInterface
    public void webLoginout() {
        sendLog("call webLoginout.");
        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // Logout uses the same changeAccount call and listener as the switch-account path
                // of webLogin.
                CXGame.getInstance().changeAccount(mActivity, mActivity.htSwitchAccountListener);
            }
        });
    }

    @JavascriptInterface
    public void webPay(final String data) {
        sendLog("call webPay. -> data ->  " + data);
        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // The raw page string is converted on the main thread just before pay, so a
                // conversion failure surfaces there rather than in the bridge call.
                CXGame.getInstance().pay(mActivity, DataTransform.transformPayData(data), mActivity.htPayListener);
            }
        });
    }

    @JavascriptInterface
    public void webCreateInfo(final String data) {
        sendLog("call webCreateInfo. data -> " + data);
        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                // webCreateInfo, webEnterInfo and webUpInfo differ only in this first reportData
                // argument: 10, 11 or 12.
                CXGame.getInstance().reportData(10, DataTransform.transformSubmitData(data));
            }
        });
    }

    @JavascriptInterface
    public void webEnterInfo(final String data) {
        sendLog("call webEnterInfo. data -> " + data);
        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().reportData(11, DataTransform.transformSubmitData(data));
            }
        });
    }

    @JavascriptInterface
    public void webUpInfo(final String data) {
        sendLog("call webUpInfo. data -> " + data);
        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().reportData(12, DataTransform.transformSubmitData(data));
            }
        });
    }

    @JavascriptInterface
    public void webExitGame() {
        sendLog("call webExitGame.");
        mDeliver.post(new Runnable() {
            @Override
            public void run() {
                CXGame.getInstance().exitGame(mActivity, mActivity.htExitListener);
            }
        });

    }

    /**
     * The TAG prefix keeps bridge messages distinguishable under LogUtils' single shared log tag.
     */
    private void sendLog(String log) {
        LogUtils.log(TAG + " --> " + log);
    }
}
