/*
 * Keeps one process-wide float ball and decides what a tap on it does. getInstance lazily builds
 * the helper, which registers itself with SdkLifeCycle as a login disposable. reset tears the ball
 * down and clears the static instance, so the next getInstance starts fresh. show creates the
 * FloatBall once and wires its throttled click either to an outside listener or to the built-in
 * path, which picks openRedPack when the ball's status is 4 and onBallClick otherwise. pollFloat
 * and setFloatData are static entry points that act only while an instance exists, pushing a new
 * type onto the current ball.
 */
package com.weldeno.moduel.floatball2;

import android.app.Activity;
import android.view.View;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.core.ValueCallback2;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.flowball.config.FlowBallFetcher;
import com.weldeno.moduel.floatball3.ClickThrottleListener;
import com.weldeno.moduel.floatball3.PromoteInfo;
import com.weldeno.moduel.window.FloatWindowManager;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

public class FloatBallHelper implements Resettable {
    private static final String TAG = "FloatBallHelper";
    /**
     * Cleared by reset, so static callers such as pollFloat and setFloatData treat null as no live
     * helper and do nothing.
     */
    static FloatBallHelper instance;
    /**
     * Null until show runs and again after releaseFloat; while null, isIdle and canClose report
     * true and isHideState reports false.
     */
    FloatBall floatView;
    private WakeUpAction wakeUpAction;
    private PollUpAction pollUpAction;
    /**
     * When set, it replaces the built-in tap handling entirely, and show's wrapper only forwards
     * to it.
     */
    ClickThrottleListener listener;

    private FloatBallHelper() {
        // Registers this helper as a Resettable with SdkLifeCycle; because reset clears instance,
        // each replacement helper registers itself again.
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    public static FloatBallHelper getInstance() {
        if (instance == null) {
            instance = new FloatBallHelper();
        }

        return instance;
    }

    public void show(Activity activity, int type, PromoteInfo extra) {
        // A second show while a ball exists only logs, so the type and extra of that call are
        // dropped.
        if (floatView != null) {
            Logger2.info(TAG, new Object[]{"isShown"});
        } else {
            String redPackKey;
            // When the session's red_pack property is 1 and this user has never tapped the
            // red-pack ball (the pref defaults to 0), the requested type is replaced with 4.
            // openRedPack later writes 1 under the same per-user key, so for example user 42 gets
            // type 4 only until the first red-pack tap.
            if ((Integer)SessionStore.getInstance().getProperty("red_pack") == 1) {
                redPackKey = "float_red_pack_click" + SessionStore.getInstance().getUserId();
                if (PluginPrefs.getInt(activity, redPackKey, 0) == 0) {
                    type = 4;
                }
            }

            floatView = new FloatBall();
            floatView.setListener(new ClickThrottleListener() {
                @Override
                public void onThrottledClick(final View v) {
                    // An outside listener takes over completely: none of the reset, login type or
                    // stat calls below run.
                    if (listener != null) {
                        listener.onThrottledClick(v);
                    } else {
                        // A ball whose status is not 0 is reset before the tap is handled.
                        if (!isIdle()) {
                            reset2();
                        }

                        resetTimers();
                        SessionStore.getInstance().setLoginType(2);
                        // Status 4 routes the tap to the red-pack page, and any other status opens
                        // the float window; both run 10 ms later through MainThreadScheduler
                        // rather than inside the click callback.
                        if (isHideState()) {
                            MainThreadScheduler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openRedPack();
                                }
                            }, 10L);
                        } else {
                            MainThreadScheduler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onBallClick();
                                }
                            }, 10L);
                        }
                    }

                }
            });
            floatView.attach(activity, type, extra);
        }
    }

    public void setListener(ClickThrottleListener listener) {
        this.listener = listener;
    }

    public void collapse() {
        // Does nothing when no ball is shown.
        if (this.floatView != null) {
            this.floatView.notifyClick();
        }

    }

    final void reset2() {
    }

    final void onBallClick() {
        // Uses the current activity from SdkLifeCycle rather than the one passed to show, and
        // skips both the window and the stat when that activity is null or finishing.
        Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            FloatWindowManager.getInstance().showWindow(activity, null);
            HttpRequest2 request = new HttpRequest2();
            request.setPath("stat/clickBall");
            request.addUserParams();
            request.addCommonParams();
            // ct 2 here and ct 3 in openRedPack tell the two tap paths apart in the same
            // stat/clickBall request; only this path adds the user params.
            request.put("ct", 2);
            HttpClient2.post(request, null);
        }

    }

    private void openRedPack() {
        Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Writing 1 under the per-user key stops show from forcing type 4 for this user again.
            PluginPrefs.putInt(activity, "float_red_pack_click" + SessionStore.getInstance().getUserId(), 1);
            WebActivity.launchWithData(activity, "https://wap.vendor.example/wz/index");
            HttpRequest2 request = new HttpRequest2();
            request.setPath("stat/clickBall");
            request.addCommonParams();
            request.put("ct", 3);
            HttpClient2.post(request, null);
        }

    }

    final boolean isHideState() {
        return this.floatView != null && this.floatView.getStatus() == 4;
    }

    public boolean isIdle() {
        return this.floatView == null || this.floatView.getStatus() == 0;
    }

    public boolean canClose() {
        // With no ball there is nothing to wait for, so closing is allowed.
        return this.floatView == null ? true : this.floatView.isReady();
    }

    private void releaseFloat() {
        if (this.floatView != null) {
            this.floatView.hideFloatBall();
        }

        // Cleared so that the next show builds a new FloatBall instead of only logging isShown.
        this.floatView = null;
    }

    private void prepareShow() {
    }

    private void prepareHide() {
    }

    final void resetTimers() {
    }

    @Override
    public void reset() {
        // The ball is released and pollUpAction dropped before instance is cleared, so static
        // callers see null only after teardown is done.
        clearState();
        resetTimers();
        releaseFloat();
        pollUpAction = null;
        instance = null;
    }

    private void clearState() {
    }

    public void setStatus(int status) {
        if (this.floatView != null) {
            this.floatView.setStatus(status);
        }

    }

    /**
     * Posts a FlowBallFetcher fetch 4000 ms later when withDelay is true and 100 ms later
     * otherwise; instance is checked when the runnable runs, so a reset in between skips the
     * fetch.
     */
    static void pollFloat(boolean withDelay) {
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FloatBallHelper.instance != null) {
                    (new FlowBallFetcher(new ValueCallback2<Integer>() {
                        @Override
                        public void accept(Integer status) {
                        }
                    })).fetch();
                }

            }
        }, withDelay ? 4000L : 100L);
    }

    /**
     * Forwards only while a helper exists; changeFloatType then logs and drops the update if no
     * ball is shown.
     */
    public static void setFloatData(Integer status, PromoteInfo extra) {
        Logger2.debug(TAG, new Object[]{"setFloatData", status});
        if (instance != null) {
            if (status != 0) {
            }

            instance.changeFloatType(status, extra);
        }

    }

    private void changeFloatType(int type, PromoteInfo extra) {
        if (this.floatView != null) {
            this.clearState();
            this.prepareShow();
            this.floatView.onPromote(type, extra);
        } else {
            Logger2.info(TAG, new Object[]{"changeFloatType floatView null"});
        }

    }
}
