/*
 * Displays a promotion message panel in the float ball and then slides the ball away.
 * setPromoteInfo must run before bindView, which reads the promotion to report the show, fill the
 * text and icon, and wire the text, icon, close and ball click handlers. startEntryAnim waits 5 s,
 * reports a close and ends the entry; the ball then slides off unless the view was removed or the
 * layout is busy. Each click path collapses the ball through FloatBallHelper and clears its
 * listener, and the finished slide clears the helper's listener and float data.
 */
package com.weldeno.moduel.floatball3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.floatball2.FloatBallHelper;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.moduel.window.FloatWindowManager;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.ImageLoader;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

public class MsgView extends BaseFloatView implements PromoteListener {
    private static final String TAG2 = "MsgView";
    /**
     * Set by setPromoteInfo; bindView dereferences it without a check, so it must be assigned
     * before binding.
     */
    PromoteInfo promoteInfo;
    private View closeView;
    ImageView iconView;
    TextView textView;

    public MsgView(FloatBallLayout floatLayout) {
        super(floatLayout);
    }

    @Override
    public void startEntryAnim() {
        Logger2.debug("MsgView", "doFloatBallAnim", this.removed);
        // No animation runs here; the panel simply stays for 5000 ms before the timed close is
        // reported and the slide check runs.
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers the case where no promotion is attached by the time the
                // timer fires.
                if (MsgView.this.promoteInfo != null) {
                    StatReporter.reportPromoteClose(MsgView.this.promoteInfo.logId);
                }

                MsgView.this.onFloatBallAnimEnd();
            }
        }, 5000L);
    }

    final void onFloatBallAnimEnd() {
        Logger2.debug("MsgView", "floatBallAnimEnd", this.removed);
        // A view already removed when the 5 s timer fires does nothing, not even clearing
        // animRunning.
        if (!this.removed) {
            this.animRunning = false;
            if (!this.floatLayout.isAnimating && !this.floatLayout.isTouching) {
                this.startSlideAnim();
            } else {
                Logger2.warn("MsgView", "startFloatBallSlideAnim error, isMoveUpAnimRun", this.floatLayout.isAnimating, "isTouch", this.floatLayout.isTouching);
            }

        }
    }

    @Override
    protected void startSlideAnim() {
        // slidingOut stays true until the slide-out animation ends.
        this.slidingOut = true;
        // Moves the whole layout out by its own width toward the docked side: a left-docked layout
        // 120 px wide goes from 0 to -120, a right-docked one to +120.
        int targetX = this.floatLayout.isLeft() ? -this.floatLayout.getWidth() : this.floatLayout.getWidth();
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(this.floatLayout, "translationX", new float[]{0.0F, (float)targetX});
        outAnim.setDuration(500L);
        outAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the slide ends, the moving state is reset (a no-op in this class) and the
                // helper's listener and float data are cleared, so later ball clicks no longer
                // reach this promotion.
                MsgView.this.setMovingState(false, false);
                MsgView.this.slidingOut = false;
                FloatBallHelper.getInstance().setListener((ClickThrottleListener)null);
                FloatBallHelper.setFloatData(0, null);
            }
        });
        outAnim.start();
    }

    @Override
    public int getLayoutId() {
        // Chooses between the two panel layouts by canClose, the same flag bindView uses to pick
        // which icon image to load.
        return FloatBallHelper.getInstance().canClose() ? LayoutRes.getLayoutResId("ch_layout_new_push_msg_l") : LayoutRes.getLayoutResId("ch_layout_new_push_msg_r");
    }

    @Override
    public void bindView(View v) {
        // The show is reported as soon as the views are bound, before any image has loaded.
        StatReporter.reportPromoteShow(this.promoteInfo.logId);
        this.iconView = (ImageView)v.findViewById(IdRes.getIdResId("icon"));
        this.textView = (TextView)v.findViewById(IdRes.getIdResId("text"));
        this.closeView = v.findViewById(IdRes.getIdResId("close"));
        this.textView.setText(this.promoteInfo.text);
        // When canClose is true only the left image is used; otherwise the right image is
        // preferred and the left one is the fallback. With no non-empty URL the icon keeps what
        // the layout gives it.
        if (FloatBallHelper.getInstance().canClose()) {
            if (!TextUtils.isEmpty(this.promoteInfo.left)) {
                ImageLoader.load(this.iconView, this.promoteInfo.left, DrawableRes.getDrawableResId("ch_fb_main_nor"));
            }
        } else if (!TextUtils.isEmpty(this.promoteInfo.right)) {
            ImageLoader.load(this.iconView, this.promoteInfo.right, DrawableRes.getDrawableResId("ch_fb_main_nor"));
        } else if (!TextUtils.isEmpty(this.promoteInfo.left)) {
            ImageLoader.load(this.iconView, this.promoteInfo.left, DrawableRes.getDrawableResId("ch_fb_main_nor"));
        }

        // Tapping the text reports the click, then either opens the float window or launches a web
        // page, but only while the current activity exists and is not finishing.
        this.textView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.debug("MsgView", "tvText click");
                EventReporter.reportClick(MsgView.this.promoteInfo.promoteId, MsgView.this.promoteInfo.promoteMode, MsgView.this.promoteInfo.logId);
                Activity activity = SdkLifeCycle.getInstance().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // The "action:task" link stores the visit type and opens the float window
                    // instead of a web page; this path also posts a stat/clickBall request with ct
                    // set to 5, which the icon handler does not send.
                    if ("action:task".equals(MsgView.this.promoteInfo.promoteLink)) {
                        PluginPrefs.putString(activity, "window_last_visit_url_type", MsgView.this.promoteInfo.windowLastVisitUrlType);
                        FloatWindowManager.getInstance().showWindow(activity, null);
                        HttpRequest2 request = new HttpRequest2();
                        request.setPath("stat/clickBall");
                        request.addCommonParams();
                        request.addUserParams();
                        request.addParam("ct", 5);
                        HttpClient2.postAsync(request, null);
                    } else {
                        // Any other link is turned into a full URL by HttpClient2.buildUrl and
                        // opened in WebActivity.
                        WebActivity.launch(activity, HttpClient2.buildUrl(MsgView.this.promoteInfo.promoteLink));
                    }
                }

                // Collapsing and clearing the listener run even when no activity was available to
                // open anything.
                FloatBallHelper.getInstance().collapse();
                FloatBallHelper.getInstance().setListener((ClickThrottleListener)null);
            }
        });
        // Same flow as the text handler, except that no stat/clickBall request is posted for the
        // task link.
        this.iconView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.debug("MsgView", "iconView click");
                EventReporter.reportClick(MsgView.this.promoteInfo.promoteId, MsgView.this.promoteInfo.promoteMode, MsgView.this.promoteInfo.logId);
                Activity activity = SdkLifeCycle.getInstance().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    if ("action:task".equals(MsgView.this.promoteInfo.promoteLink)) {
                        PluginPrefs.putString(activity, "window_last_visit_url_type", MsgView.this.promoteInfo.windowLastVisitUrlType);
                        FloatWindowManager.getInstance().showWindow(activity, null);
                    } else {
                        WebActivity.launch(activity, HttpClient2.buildUrl(MsgView.this.promoteInfo.promoteLink));
                    }
                }

                FloatBallHelper.getInstance().collapse();
                FloatBallHelper.getInstance().setListener((ClickThrottleListener)null);
            }
        });
        // Closing reports a promotion close and collapses the ball without opening anything.
        this.closeView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.debug("MsgView", "closeView click");
                if (MsgView.this.promoteInfo != null) {
                    StatReporter.reportPromoteClose(MsgView.this.promoteInfo.logId);
                }

                FloatBallHelper.getInstance().collapse();
                FloatBallHelper.getInstance().setListener((ClickThrottleListener)null);
            }
        });
        // Installed on the helper so a tap on the ball itself while the panel is showing just
        // collapses it and removes this listener; unlike the three view handlers it overrides
        // onThrottledClick.
        FloatBallHelper.getInstance().setListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger2.debug("MsgView", "click");
                FloatBallHelper.getInstance().collapse();
                FloatBallHelper.getInstance().setListener((ClickThrottleListener)null);
            }
        });
    }

    /**
     * Touch and moving state changes have no effect on this panel.
     */
    @Override
    public void setTouchState(boolean left) {
    }

    @Override
    public void setMovingState(boolean isMoving, boolean over) {
    }

    @Override
    public void setPromoteInfo(PromoteInfo promoteInfo) {
        this.promoteInfo = promoteInfo;
    }
}
