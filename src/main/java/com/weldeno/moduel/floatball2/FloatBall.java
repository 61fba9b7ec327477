/*
 * Shows a draggable floating ball in its own window over the host activity, and lets the user hide
 * it by dragging it onto a strip that appears while it is being moved. attach creates the ball and
 * adds it to the WindowManager. After that, every drag update goes through updateHideView and then
 * either moves the window or hides the ball. Hiding saves a position, removes both windows and
 * calls registerShake, which arms a ShakeEvent. A later shake, or cancelling the tip dialog, calls
 * resetFloat to attach the ball again.
 */
package com.weldeno.moduel.floatball2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.floatball3.ClickThrottleListener;
import com.weldeno.moduel.floatball3.FloatBallCallback;
import com.weldeno.moduel.floatball3.FloatBallLayout;
import com.weldeno.moduel.floatball3.FloatBallPositionListener;
import com.weldeno.moduel.floatball3.PromoteInfo;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.ViewUtil;

public class FloatBall implements FloatBallCallback {
    private static final String TAG = "FloatBall";
    FloatBallLayout floatView;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View hideView;
    ShakeEvent shakeEvent;
    ClickThrottleListener listener;
    /**
     * Drag state set by updateHideView and read by the position listener: 0 means no hide strip or
     * near a side edge, 2 means over the screen but above the release zone, and 1 means inside the
     * release zone, where letting go hides the ball.
     */
    int hideState;
    /**
     * Saved by attach. getActivity uses it while it is still alive, and createHideView and the
     * tip-preference lookup use it directly.
     */
    Activity activity;

    public FloatBall() {
    }

    @Override
    public void attach(Activity activity, int type, PromoteInfo extra) {
        if (this.isShowing()) {
            Logger2.info(TAG, new Object[]{"isShowing"});
        } else {
            this.activity = activity;
            this.createFloatView(activity, type, extra);
            this.addFloatView(activity);
        }
    }

    private Activity getActivity() {
        // Falls back to the activity tracked by SdkLifeCycle when no activity was stored or the
        // stored one is finishing.
        return this.activity != null && !this.activity.isFinishing() ? this.activity : SdkLifeCycle.getInstance().getActivity();
    }

    public void notifyClick() {
        if (this.isShowing()) {
            this.floatView.settleFloatBall();
        }

    }

    @Override
    public void onPromote(int type, PromoteInfo extra) {
        if (this.isShowing()) {
            this.floatView.setFloatType(type, extra);
        }

    }

    public void setStatus(int status) {
        // Applies only while the float type is 0, so a ball switched to another type by onPromote
        // ignores status values.
        if (this.floatView != null && this.floatView.getFloatType() == 0) {
            this.floatView.setBallValue(status);
        }

    }

    public int getStatus() {
        return this.isShowing() ? this.floatView.getFloatType() : 0;
    }

    public boolean isShowing() {
        return this.floatView != null;
    }

    public boolean isReady() {
        // Reports true when no ball is shown; otherwise it defers to the view's own isLeft result.
        return this.isShowing() ? this.floatView.isLeft() : true;
    }

    private void createFloatView(Context context, int type, PromoteInfo extra) {
        this.floatView = new FloatBallLayout(context);
        this.floatView.setFloatType(type, extra);
        // Every position report updates the hide strip first, so hideState reflects the latest
        // position before the listener decides whether to hide or move.
        this.floatView.setPositionListener(new FloatBallPositionListener() {
            @Override
            public void onPositionChanged(int x, int y) {
                FloatBall.this.updateHideView(x, y);
                // y == 999999 means the ball was released
                if (FloatBall.this.hideState == 1 && y == 999999) {
                    FloatBall.this.hideState = 0;
                    // Passing true saves the fixed position (0, 150) rather than the point where
                    // the ball was dropped.
                    FloatBall.this.removeFloatView(true);
                    FloatBall.this.registerShake();
                } else {
                    FloatBall.this.moveFloat(x, y);
                }

            }
        });
        // The listener is read only here, so it must be set through setListener before attach; a
        // later setListener does not reach a ball that already exists.
        this.floatView.setOnClickListener(this.listener);
    }

    final void resetFloat() {
        // The old ShakeEvent is unregistered and cleared so that a later registerShake can build a
        // new one; attach then restores the ball as type 0 with no promote info.
        if (this.shakeEvent != null) {
            this.shakeEvent.unregister();
        }

        this.shakeEvent = null;
        this.attach(this.getActivity(), 0, null);
    }

    final void registerShake() {
        // The null check allows at most one ShakeEvent to be active at a time.
        if (this.shakeEvent == null) {
            this.shakeEvent = new ShakeEvent(this.getActivity());
            boolean isSupported = false;

            try {
                isSupported = this.shakeEvent.register();
            } catch (Exception e) {
                Logger2.error(e, new Object[]{"FloatBall", "registerShake"});
            }

            // An exception during register counts as unsupported; in that case no callback is
            // armed and the ball stays removed.
            if (isSupported) {
                final ShakeCallback callback = new ShakeCallback() {
                    @Override
                    public void onShake() {
                        StatReporter.reportHideBall(2);
                        FloatBall.this.resetFloat();
                    }
                };
                // The tip-skip flag is stored per user id. If it is not set, the dialog's first
                // runnable arms the shake callback and its second restores the ball at once.
                if (!PluginPrefs.getBoolean(this.activity, "ch_shake_tip_ignore" + SessionStore.getInstance().getUserId(), false)) {
                    ShakeTipDialog shakeDialog = new ShakeTipDialog(this.getActivity());
                    shakeDialog.setCallbacks(new Runnable() {
                        @Override
                        public void run() {
                            StatReporter.reportHideBall(1);
                            // The callback is armed only at this point; shakes detected earlier do
                            // nothing because ShakeEvent's callback is still null.
                            FloatBall.this.shakeEvent.setCallback(callback);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            FloatBall.this.resetFloat();
                        }
                    });
                    shakeDialog.show();
                } else {
                    StatReporter.reportHideBall(1);
                    this.shakeEvent.setCallback(callback);
                }
            }

        }
    }

    private void createHideView(Context context) {
        this.hideView = LayoutInflater.from(context).inflate(LayoutRes.getLayoutResId("ch_dialog_float_hide"), null);
        // The strip is inflated without a parent and kept hidden until updateHideView makes it
        // visible.
        this.hideView.setVisibility(View.GONE);
    }

    private void addFloatView(Context context) {
        this.layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 28) {
            this.layoutParams.layoutInDisplayCutoutMode = 1;
        }

        this.layoutParams.type = 1999;
        this.layoutParams.format = 1;
        this.layoutParams.flags = 1064;
        this.layoutParams.gravity = 51;
        this.layoutParams.width = -2;
        this.layoutParams.height = -2;
        // The starting position comes from the view, so floatView must exist before this method
        // runs.
        this.layoutParams.x = this.floatView.getInitX();
        this.layoutParams.y = this.floatView.getInitY();

        try {
            if (this.windowManager == null) {
                // A single WindowManager is cached and shared by the ball window and the hide
                // strip; hideFloatBall clears it so that it is fetched again on the next attach.
                this.windowManager = (WindowManager)context.getSystemService("window");
            }

            this.windowManager.addView(this.floatView, this.layoutParams);
            // The animation starts only after addView succeeds. If addView fails, the failure is
            // logged but floatView stays set, so isShowing still returns true.
            this.floatView.scheduleAnim();
        } catch (Exception e) {
            Logger2.error(e, new Object[]{"FloatBall", "addView"});
        }

    }

    private void addHideView(Context context) {
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        params.gravity = 80;
        params.format = 1;
        params.width = -1;
        // The strip is full width and 60 dp tall, the same height that updateHideView uses as
        // hideViewHeight.
        params.height = ViewUtil.dpToPx(context, 60);
        params.type = 2;

        try {
            if (this.windowManager == null) {
                this.windowManager = (WindowManager)context.getSystemService("window");
            }

            this.windowManager.addView(this.hideView, params);
        } catch (Exception e) {
            Logger2.error(e, new Object[]{"FloatBall", "addView"});
        }

    }

    private void updateHideView(int x, int y) {
        Context context = this.getActivity();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Example at a density of 3 on a 1080×1920 screen: ballSize is 135 px and hideViewHeight
        // is 180 px.
        int ballSize = ViewUtil.dpToPx(context, 45);
        int hideViewHeight = ViewUtil.dpToPx(context, 60);
        // near either screen edge the hide area is removed
        if (x <= ballSize / 5 || x >= screenWidth - ballSize - ballSize / 5) {
            if (this.hideView == null) {
                Logger2.debug(TAG, new Object[]{"hideView null"});
                return;
            }

            Logger2.debug(TAG, new Object[]{"remove hide view"});
            this.hideState = 0;
            this.hideView.setVisibility(View.GONE);
            this.windowManager.removeView(this.hideView);
            this.hideView = null;
            return;
        }

        if (this.hideView == null) {
            Logger2.debug(TAG, new Object[]{"create hide view"});
            // The strip is created lazily on the first report away from the edges and reused until
            // an edge report or a removal clears it.
            this.createHideView(this.activity);
            this.addHideView(this.activity);
        }

        this.hideView.setVisibility(View.VISIBLE);
        this.hideView.setBackgroundColor(Color.parseColor("#60000000"));
        // A release report (y equal to 999999) leaves the text and hideState from the last move,
        // so the listener acts on where the drag ended.
        if (999999 != y) {
            TextView textView = (TextView)this.hideView.findViewById(IdRes.getIdResId("ch_dialog_float_hide_tv"));
            // With the example numbers, y below 1605 gives state 2 with the light background. From
            // 1605 down to the bottom, the strip turns darker and the state becomes 1.
            if (y < screenHeight - hideViewHeight - ballSize) {
                Logger2.debug(TAG, new Object[]{"update hide view", 2});
                textView.setText("拖动到此处隐藏");
                this.hideState = 2;
            } else {
                Logger2.debug(TAG, new Object[]{"update hide view", 1});
                textView.setText("松手即可隐藏");
                this.hideView.setBackgroundColor(Color.parseColor("#a0000000"));
                this.hideState = 1;
            }
        } else {
            Logger2.debug(TAG, new Object[]{"update hide view"});
        }

    }

    final void moveFloat(int x, int y) {
        if (this.floatView != null) {
            try {
                // 999999 leaves the coordinate unchanged
                if (x != 999999) {
                    this.layoutParams.x = x;
                }

                if (y != 999999) {
                    this.layoutParams.y = y;
                }

                this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
            } catch (Exception e) {
                Logger2.error(e, new Object[]{"FloatBall", "updateViewLayout"});
            }
        }

    }

    private void removeFloatView(boolean isLeft) {
        try {
            if (this.floatView != null) {
                // When isLeft is true a fixed spot is stored; otherwise the ball's last window
                // coordinates are stored through SdkPrefs before the window is removed.
                if (isLeft) {
                    SdkPrefs.setFxFy(this.floatView.getContext(), 0, 150);
                } else {
                    SdkPrefs.setFxFy(this.floatView.getContext(), this.layoutParams.x, this.layoutParams.y);
                }

                this.floatView.removeFloatBall();
                this.windowManager.removeView(this.floatView);
            }

            if (this.hideView != null) {
                this.windowManager.removeView(this.hideView);
            }

            // Both fields are cleared only when no removal throws. An exception leaves them set,
            // and isShowing then stays true.
            this.hideView = null;
            this.floatView = null;
        } catch (Exception e) {
            Logger2.error(e, new Object[]{"FloatBall", "removeView"});
        }

    }

    @Override
    public void hideFloatBall() {
        boolean showing = this.isShowing();
        Logger2.debug(TAG, new Object[]{"dismiss", showing});
        // The current position is saved (false) only if a ball exists. The fields are then cleared
        // in any case and shake detection is stopped, so a shake cannot bring the ball back.
        if (showing) {
            this.removeFloatView(false);
        }

        this.floatView = null;
        this.windowManager = null;
        if (this.shakeEvent != null) {
            this.shakeEvent.unregister();
        }

        this.shakeEvent = null;

    }

    @Override
    public void showFloatBall() {
        if (this.isShowing()) {
            // Has an effect only while a ball exists; it never creates one.
            this.floatView.wakeUp();
        }

    }

    @Override
    public void setListener(ClickThrottleListener listener) {
        this.listener = listener;
    }
}
