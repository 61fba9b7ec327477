/*
 * Fans host Activity lifecycle events out to registered IActivityCallback objects in registration
 * order. It also turns SDK results into calls on the event listener held by DataManager, always
 * run on the main thread. Logout, account switch and exit stop GameHeartScheduler after notifying
 * the listener. Login results go to DataManager rather than straight to the listener, and the init
 * result is delivered at most once per instance.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.lifecycle.ExitHandler;
import com.ixdevel.mwsdk.internal.biz.DataManager;
import com.ixdevel.mwsdk.internal.biz.GameHeartScheduler;

import java.util.ArrayList;
import java.util.List;

public class SdkEventManager {
    /**
     * Starts empty, with no default adapter, and is never reassigned, so the null checks in the
     * dispatch methods always pass.
     */
    private List<IActivityCallback> mActivityCallbacks = new ArrayList();

    /**
     * Supplies the event listener and receives login results and the order id of successful
     * payments.
     */
    DataManager dataManager;

    public SdkEventManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Looked up on every call, so a listener replaced in DataManager takes effect for the next
     * event.
     */
    final ISdkEventListener getEventListener() {
        return dataManager.getEventListener();
    }

    public void clear() {
        setDefaultCallback();
    }

    /**
     * A non-null callback is appended, and a callback added twice is invoked twice. Null instead
     * resets the list to the single default adapter.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null) {
            this.mActivityCallbacks.add(callback);
        } else {
            setDefaultCallback();
        }
    }

    private void setDefaultCallback() {
        // Removing the list's own elements empties it, leaving exactly one ActivityCallbackAdapter
        // after the next line.
        this.mActivityCallbacks.removeAll(this.mActivityCallbacks);
        this.mActivityCallbacks.add(new ActivityCallbackAdapter());
    }

    public void onCreate(Activity activity) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onCreate(activity);
            }

        }

    }

    public void onStart(Activity activity) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onStart(activity);
            }

        }

    }

    public void onPause(Activity activity) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onPause(activity);
            }

        }

    }

    public void onResume(Activity activity) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onResume(activity);
            }

        }

    }

    public void onNewIntent(Intent intent) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onNewIntent(intent);
            }

        }

    }

    public void onStop(Activity activity) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onStop(activity);
            }

        }

    }

    public void onDestroy(Activity activity) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onDestroy(activity);
            }

        }

    }

    public void onRestart(Activity activity) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onRestart(activity);
            }

        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }

        }

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onActivityResult(activity, requestCode, resultCode, data);
            }

        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

    }

    public boolean onBackPressed() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onBackPressed();
            }
        }
        // Always returns false whatever the callbacks do, because their onBackPressed returns
        // nothing.
        return false;
    }

    /**
     * Set on the main thread by the first init result and never reset, not even by clear, so later
     * init results are dropped.
     */
    boolean mIsExcetued = false;

    public void onResult(final int code, final int subCode, final String extra) {
        this.postOnMainThread(new Runnable() {
            public void run() {
                SdkEventManager.this.getEventListener().onResult(code, subCode, extra);
            }
        });
    }

    public void onInitResult(final InitResult result) {
        this.postOnMainThread(new Runnable() {
            public void run() {
                if (!SdkEventManager.this.mIsExcetued) {
                    SdkEventManager.this.mIsExcetued = true;
                    SdkEventManager.this.getEventListener().onInitResult(result);
                }

            }
        });
    }

    public void onLoginResult(final LoginResult result) {
        this.postOnMainThread(new Runnable() {
            public void run() {
                // The result goes to DataManager and is not forwarded to the event listener here.
                dataManager.login(result);
            }
        });
    }

    public void onPayResult(final PayResult result) {
        this.postOnMainThread(new Runnable() {
            public void run() {
                // Only a successful payment makes DataManager handle the CP order before the
                // listener is told; failed payments go straight to the listener.
                if (result.isSuccess()) {
                    dataManager.getAmount(result.getCpOrder());
                }
                SdkEventManager.this.getEventListener().onPayResult(result);
            }
        });
    }

    public void onSwitchAccount(final LoginResult result) {
        this.postOnMainThread(new Runnable() {
            public void run() {
                SdkEventManager.this.getEventListener().onSwitchLogin(result);
                // The heartbeat stops after the listener has handled the switch, on the same
                // main-thread pass.
                GameHeartScheduler.stop(CHPlatform.getInstance().getContext());
            }
        });
    }

    public void onLogout() {
        this.postOnMainThread(new Runnable() {
            public void run() {
                SdkEventManager.this.getEventListener().onLogout();
                GameHeartScheduler.stop(CHPlatform.getInstance().getContext());
            }
        });
    }

    public void onExit() {
        this.postOnMainThread(new Runnable() {
            public void run() {
                // Exit handling runs before the listener's onExit, and the heartbeat is stopped
                // last.
                ExitHandler.getInstance().handleExit();
                SdkEventManager.this.getEventListener().onExit();
                GameHeartScheduler.stop(CHPlatform.getInstance().getContext());
            }
        });
    }

    private void postOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before the calling onX method returns;
        // from any other thread it is queued through UIHandler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else UIHandler.post(runnable);
    }
}
