/*
 * Shows a push as a text banner added straight to the activity's WindowManager near the top of the
 * screen. show() reports the display for type 2 data, builds or reuses the content view, and adds
 * it with params sized to the orientation; a successful add also posts autoDismissTask. That task
 * asks the content view to dismiss itself, and the view's completion callback calls dismiss().
 * dismiss() removes the view, cancels the pending task and drops contentView and windowManager so
 * the next show starts fresh.
 */
package com.weldeno.moduel.push.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.http.HttpClient2;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.floatball.FloatBallManager;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.moduel.push.data.PushData;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.BarUtil;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

public class MsgPushView implements PushUi {

    private static final String TAG = "MsgPushUI";
    private WindowManager windowManager;
    /**
     * Null whenever nothing is shown; isShowing() also requires it to be VISIBLE.
     */
    com.weldeno.moduel.msgpush.MsgPushView contentView;
    PushData data;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setData(PushData data) {
        this.data = data;
    }

    @Override
    public void show(Activity activity) {
        Logger2.logDebug(TAG, "show");
        // Cached across calls but cleared by dismiss(), so it is fetched again after each
        // dismissal.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        // Returning here keeps a second show from adding the same view twice or reporting another
        // display.
        if (isShowing()) {
            Logger2.logError(TAG, "isShowing");
            return;
        }

        if (data != null && data.type == 2) {
            StatReporter.reportPromoteShow(data.logId);
        }

        createContentView(activity);
        addToWindow(activity);
    }

    @Override
    public void dismiss() {
        boolean isShowing = isShowing();
        Logger2.logDebug(TAG, "dismiss", isShowing);
        if (isShowing) {
            removeFromWindow();
        }
        // Cleared even when nothing was showing, so the next show() builds a fresh view.
        contentView = null;
        windowManager = null;
    }

    @Override
    public boolean isShowing() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setListener(PushUiListener listener) {
    }

    private void addToWindow(Context activity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;   // 应用窗口类型
        params.format = 1;
        // Not focusable and not touch modal keeps key input with the activity and lets touches
        // outside the banner reach it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        int screenOrientation = activity.getResources().getConfiguration().orientation;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Landscape uses two thirds of the width, e.g. 1920 px gives 1280; portrait leaves a 10 dp
        // margin on each side.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (screenWidth * 2 / 3f);
        } else {
            params.width = screenWidth - ViewUtil.dpToPx(activity, 10) * 2;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        int statusBarHeight = BarUtil.getStatusBarHeight(activity);
        // Places the banner below the status bar, or 10 dp down when the bar height is not
        // positive.
        params.y = (statusBarHeight > 0) ? statusBarHeight : ViewUtil.dpToPx(activity, 10);

        try {
            windowManager.addView(contentView, params);
            // The timer starts only after the view was added; if addView throws, the failure is
            // logged and no timer is posted.
            MainThreadScheduler.postDelayed(autoDismissTask, getDisplayDuration());
        } catch (Exception e) {
            Logger2.logException(e, TAG, "addView");
        }
    }

    /**
     * displaySeconds of 5 gives 5000 ms; zero, or no data, falls back to 10000 ms.
     */
    private long getDisplayDuration() {
        long duration;
        if (data != null && data.displaySeconds != 0) {
            duration = data.displaySeconds * 1000L;
        } else {
            duration = 10 * 1000L;
        }
        return duration;
    }

    /**
     * While the banner is being touched, dismissal is put off by 3 s and checked again; otherwise
     * it reports a type 2 close, hides the float ball for type 1, and asks the content view to
     * dismiss.
     */
    Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            // 如果正在拖动中，则延迟3秒
            if (contentView != null && contentView.isTouching()) {
                Logger2.logDebug(TAG, "autoDismiss isDragging, delay dismiss");
                MainThreadScheduler.postDelayed(autoDismissTask, 3 * 1000L);
            } else {
                if (data != null && data.type == 2) {
                    StatReporter.reportPromoteClose(data.logId);
                    ReportQueue.getInstance().onIdle();
                }

                if (data.type == 1) {
                    FloatBallManager.hideFloatBall();
                }
                contentView.dismiss();
            }
        }
    };

    private void removeFromWindow() {
        // 消失时，不再需要自动消失功能
        try {
            MainThreadScheduler.removeCallbacks(autoDismissTask);
            windowManager.removeView(contentView);
        } catch (Exception e) {
            Logger2.logException(e, TAG, "removeView");
        }
    }

    private void createContentView(Context activity) {
        if (contentView == null) {
            contentView = new com.weldeno.moduel.msgpush.MsgPushView(activity);
        }
        // data must be set before show(), since the portrait URL, text and link are read from it
        // here.
        contentView.setMessage(data.portraitUrl, data.text);
        contentView.setClickable(true);

        final String url = data.link;

        contentView.setOnClickListener(createClickListener(url));
        // This is the path by which the view's own dismissal reaches dismiss() and leaves the
        // window.
        contentView.setCompleteCallback(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(TAG, "SlideAction run");
                dismiss();
            }
        });
        // Only reports the close and hides the float ball; it does not call dismiss() itself.
        contentView.setSwipeAwayCallback(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(TAG, "ManualMoveOutAction run");
                if (data.type == 1) {
                    FloatBallManager.hideFloatBall();
                    EventReporter.report(data);
                } else if (data != null && data.type == 2) {
                    StatReporter.reportPromoteClose(data.logId);
                    ReportQueue.getInstance().onIdle();
                }
            }
        });
    }

    private View.OnClickListener createClickListener(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "onClick");
                // The page opens over whichever activity SdkLifeCycle currently holds, not the one
                // given to show(), and the click leaves the banner up.
                Activity activity = SdkLifeCycle.getInstance().getActivity();
                if (activity != null) {
                    WebActivity.launch(activity, HttpClient2.buildSignedUrl(url));
                }
                if (data != null && data.type == 2) {
                    EventReporter.reportClick(data.promoteId, data.type, data.logId);
                }

                if (data != null && data.type == 1) {
                    FloatBallManager.hideFloatBall();
                    EventReporter.report(data);
                }
            }
        };
    }
}
