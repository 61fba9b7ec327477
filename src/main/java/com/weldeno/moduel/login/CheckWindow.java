/*
 * Shows a SlideCheckView as a floating window centred over an activity through the WindowManager,
 * and hides it when its close listener fires or when an automatic timer runs out. show gets the
 * WindowManager from the activity, builds the view and attaches it, then schedules autoDismissTask
 * on the main-thread scheduler. While the user is dragging the slider, that task keeps postponing
 * itself; otherwise it asks the view to slide out. dismiss removes a showing view, cancels the
 * pending task and clears both checkView and windowManager, so the next show starts from scratch.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.moduel.check.callback.CheckCallback;
import com.weldeno.moduel.check.ui.CheckStateListener;
import com.weldeno.moduel.check.ui.CheckUi;
import com.weldeno.util.BarUtil;
import com.weldeno.util.Logger2;

// 闪验校验浮窗
public class CheckWindow implements CheckUi {


    private static final String TAG = "ShanyanCheckUI";

    /**
     * Obtained lazily in show and cleared in dismiss; removeWindow needs it to still be set.
     */
    private WindowManager windowManager;
    SlideCheckView checkView;
    /**
     * In milliseconds; used for the first auto-dismiss and again for each re-check while the
     * slider is being dragged.
     */
    int dismissDelay = 1000;

    @Override
    public void setCallback(CheckCallback callback) {
    }

    @Override
    public void show(final Activity activity) {
        Logger2.info(TAG, "show");
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        // A visible checkView means the window is already attached, so a second show only logs
        // instead of adding the same view twice.
        if (isShowing()) {
            Logger2.warn(TAG, "isShowing");
        } else {
            initView(activity);
            showWindow(activity);
        }
    }

    @Override
    public void dismiss() {
        // Read before the fields are cleared, because isShowing depends on checkView.
        boolean showing = isShowing();
        Logger2.info(TAG, "dismiss", showing);
        if (showing) {
            removeWindow();
        }
        // Cleared even when the view was not showing, so a later show builds a fresh
        // SlideCheckView for whichever activity it gets.
        checkView = null;
        windowManager = null;
    }

    @Override
    public boolean isShowing() {
        // Showing means the view exists and is VISIBLE; whether it is actually attached to the
        // window is not checked.
        return checkView != null && checkView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setStateListener(CheckStateListener listener) {

    }

    @Override
    public int getType() {
        return 2;
    }

    private void showWindow(Context context) {
        final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = 99;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // The window takes no focus and lets touches outside its bounds pass through, so the
        // activity underneath keeps input.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;


        mLayoutParams.gravity = Gravity.CENTER;
        int orientation = context.getResources().getConfiguration().orientation;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        BarUtil.setTransparentStatusBar(context);
        try {
            // The post sits after addView in the same try, so if addView throws, the exception is
            // logged and no auto-dismiss is scheduled.
            windowManager.addView(checkView, mLayoutParams);
            MainThreadScheduler.postDelayed(autoDismissTask, getDismissDelay());
        } catch (Exception e) {
            Logger2.error(e, TAG, "addView");
        }
    }

    Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            // While dragging, the task re-posts itself every dismissDelay ms (1000 ms with the
            // default), so the hide waits until the drag ends.
            if (checkView != null && checkView.isTracking()) {
                Logger2.info(TAG, "autoDismiss isDragging, delay dismiss");
                // 滑动中
                MainThreadScheduler.postDelayed(autoDismissTask, dismissDelay);
            } else {
                // 没滑动
                checkView.slideOutAndHide();
            }
        }
    };

    private long getDismissDelay() {
        return dismissDelay;
    }

    private void removeWindow() {
        try {
            // Callbacks are removed before the view so the timer cannot fire on a view that is
            // being detached.
            MainThreadScheduler.removeCallbacks(autoDismissTask);
            windowManager.removeView(checkView);
        } catch (Exception e) {
            Logger2.error(e, TAG, "removeView");
        }
    }


    //初始化浮窗view
    private void initView(Context context) {
        // An existing view is reused, but its listeners are reassigned on every call.
        if (checkView == null) {
            checkView = new SlideCheckView(context);
        }
        checkView.setClickable(true);
        checkView.setOnClickListener(createClickListener());
        checkView.setOnCloseListener(new Runnable() {
            @Override
            public void run() {
                // 关闭按钮点击回调
                Logger2.info(TAG, "SlideAction run");
                // The close button goes through dismiss, which removes the window and resets
                // state.
                dismiss();
            }
        });
        checkView.setOnConfirmListener(new Runnable() {
            @Override
            public void run() {
                // 确定按钮点击回调
            }
        });
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.info(TAG, "onClick");
            }
        };
    }
}
