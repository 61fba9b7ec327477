/*
 * Lazily created singleton that tracks one floating window, opening a landscape or portrait
 * variant depending on login state and closing it after a timeout. scheduleDismiss posts a
 * DismissTask tagged with the window's hash code, and cancelDismiss removes any pending task, so
 * rescheduling restarts the timer. The window field is set through setDialog and cleared by the
 * task or by reset. reset also drops the singleton, so the next getInstance builds and registers a
 * new manager.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.moduel.dialog.KeywordFilter;
import com.weldeno.util.Logger2;

/**
 * 小窗管理
 */
public class FloatWindowManager implements Resettable {
    static final String LOG_TAG = "WindowMgr";

    static FloatWindowManager instance;

    DismissTask dismissTask;
    BaseWindow dialog;

    private FloatWindowManager() {
        // Registers the manager with SdkLifeCycle so that reset can be invoked on it.
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void showWindow(Activity context, String url) {
        if (SessionState.getInstance().isLoggedIn()) {
            // With no window yet, one is opened; an existing window is shown again only when
            // isDialogVisible is true, and otherwise nothing happens.
            if (dialog == null) {
                LandWindowDialog.open(context, url);
            } else if (isDialogVisible()) {
                dialog.show();
            }
        } else {
            if (dialog == null) {
                PortraitWindow.open(context, url);
            } else if (isDialogVisible()) {
                dialog.show();
            }
        }
    }

    public void setDialog(BaseWindow dialog) {
        this.dialog = dialog;
    }

    /**
     * 窗体是否存在且其 DecorView 处于 GONE 状态
     *
     * @return 当前状态
     */
    final boolean isDialogVisible() {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View view = window.getDecorView();
                // True only for a GONE decor view; a missing dialog, window or decor view gives
                // false.
                return view != null && view.getVisibility() == View.GONE;
            }
        }
        return false;
    }

    /**
     * 启动自动关闭窗体任务
     */
    public void scheduleDismiss() {
        if (cancelDismiss()) {
            // The task compares this hash with the window current when it fires, so it skips a
            // window with a different hash.
            dismissTask = new DismissTask(this, dialog.hashCode());
            long timeoutMs = KeywordFilter.getTimeoutMs();
            MainThreadScheduler.postDelayed(dismissTask, timeoutMs);
        }
    }

    /**
     * 取消弹窗自动消失
     *
     * @return 当前弹窗还在继续弹出
     */
    public boolean cancelDismiss() {
        if (dialog == null) {
            return false;
        }
        if (dismissTask != null) {
            MainThreadScheduler.remove(dismissTask);
            dismissTask = null;
        }
        return true;
    }

    protected void dismissDialog(BaseWindow dialog) {
        if (dialog != null) {
            try {
                dialog.close();
            } catch (Exception e) {
                Logger2.error(e, LOG_TAG, "dismiss");
            }
        }
    }

    @Override
    public void reset() {
        dismissDialog(dialog);
        dialog = null;
        instance = null;
    }
}
