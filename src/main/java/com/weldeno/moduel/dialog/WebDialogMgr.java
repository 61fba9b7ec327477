/*
 * Process-wide singleton that owns two web dialogs: a reusable invite dialog, shown and re-shown
 * by show2, and a page dialog built afresh for each URL opened. Each create method stores the new
 * dialog in its field, so hasDialog and hasPageDialog report on the latest one. A hidden invite
 * dialog can be closed later by scheduleDismiss, which posts a WebDialogDismissTask.
 * onDialogDestroyed clears whichever field matches the dialog's type. The instance registers
 * itself with SdkLifeCycle as a login disposable, and reset closes both dialogs and drops the
 * singleton.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.cache.SdkPrefs;
import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.moduel.floatball.FloatBallController;
import com.weldeno.util.Logger2;

/**
 * 网页
 */

public class WebDialogMgr implements Resettable {
    private static final String TAG = "WebDialogMgr";
    private static WebDialogMgr instance;
    /**
     * Invite dialog, package-visible so WebDialogDismissTask can read it; null until the first
     * show2 and again after onDialogDestroyed.
     */
    BaseWebDialog dialog;
    /**
     * Pending delayed dismiss task, or null when none is scheduled.
     */
    WebDialogDismissTask dismissTask;
    /**
     * Set by every createPageDialog call, so only the most recent page dialog is tracked.
     */
    private BaseWebDialog pageDialog;

    private WebDialogMgr() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    public static WebDialogMgr getInstance() {
        if (instance == null) {
            instance = new WebDialogMgr();
        }
        return instance;
    }


    /**
     * Marks the float ball as shown, then does nothing while a page dialog exists. Otherwise it
     * creates and shows the invite dialog on first use, or re-shows the existing one only when its
     * decor view is GONE; a visible dialog is left alone. Each actual show reports a
     * float-activity-show event.
     */
    public void show2(Activity activity) {
        FloatBallController.markShown(activity);
        if (hasPageDialog()) {
            return;
        }

        BaseWebDialog dialog = this.dialog;
        if (!hasDialog()) { //第一次显示
            BuryManager.callFloatActShow();
            dialog = createDialog(activity);
            dialog.show();
        } else if (isDialogGone()) {
            BuryManager.callFloatActShow();
            dialog.show();
        }

    }

    public void showUserProtocol(Activity activity) {
        createPageDialog(activity, "https://passport-sdk.vendor.example/wap/protocol").show();
    }

    public void showUrl(Activity activity, String url) {
        createPageDialog(activity, url).show();
    }

    public void showCustomerService(Activity activity) {
        // The session's channel id becomes the gameId query parameter.
        String gameId = String.valueOf(SessionState.getInstance().getChannelId());
        String url = "http://gm.vendor.example/function/getCustomer.do?gameId=" + gameId + "&os=Android";
        createPageDialog(activity, url).show();
    }

    public void showSdkHelp(Activity activity) {
        String url = "https://passport-sdk.vendor.example/sdk/sdkHelp";
        createPageDialog(activity, url).show();
    }

    public void showWebsite(Activity activity) {
        // Falls back to the fixed site when no ad link is stored or it is empty.
        String url = SdkPrefs.getAdLink(activity);
        if (TextUtils.isEmpty(url)) {
            url = "https://wap.vendor.example";
        }
        createPageDialog(activity, url).show();
    }

    protected InviteWebDialog createDialog(Activity activity) {
        dialog = new InviteWebDialog(activity);
        return (InviteWebDialog) dialog;
    }

    public RequestDialog createPageDialogFromConfig(Activity activity, RequestConfig config) {
        pageDialog = new RequestDialog(activity, config);
        return (RequestDialog) pageDialog;
    }

    public RequestDialog createPageDialog(Activity activity, String url) {
        pageDialog = new RequestDialog(activity, url);
        return (RequestDialog) pageDialog;
    }

    public boolean hasDialog() {
        return dialog != null;
    }

    public boolean hasPageDialog() {
        return pageDialog != null;
    }

    /**
     * True only when an invite dialog exists and its window's decor view is GONE; an INVISIBLE
     * view does not count.
     */
    public boolean isDialogGone() {
        BaseWebDialog dialog = this.dialog;
        return hasDialog() && dialog.getWindow().getDecorView().
                getVisibility() == View.GONE;
    }

    /**
     * Exceptions from dismiss are logged and swallowed, so callers still go on to clear the dialog
     * references.
     */
    protected void dismissDialog(BaseWebDialog dialog) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger2.logError(e, TAG, "dismiss");
        }
    }

    /**
     * Picks the field by the dialog's runtime type; null or any other type changes nothing.
     */
    protected void onDialogDestroyed(BaseWebDialog dialog) {
        if (dialog instanceof InviteWebDialog) {
            this.dialog = null;
        } else if (dialog instanceof RequestDialog) {
            pageDialog = null;
        }
    }


    /**
     * Removes any pending dismiss task from the invite dialog. Returns false only when there is no
     * invite dialog, which scheduleDismiss uses as its guard.
     */
    public boolean cancelDismissTask() {
        BaseWebDialog dialog = this.dialog;
        if (dialog == null) {
            return false;
        }
        if (dismissTask != null) {
            dialog.removeFromTitle(dismissTask);
            dismissTask = null;
        }
        return true;
    }

    /**
     * Replaces any pending task with a new one keyed to the current dialog's hash code and delayed
     * by KeywordFilter.getTimeoutMs(); with no invite dialog nothing is scheduled.
     */
    public void scheduleDismiss() {
        if (cancelDismissTask()) {
            //设置倒计时关闭页面
            dismissTask = new WebDialogDismissTask(this, dialog.hashCode());
            dialog.postDelayedOnTitle(dismissTask, KeywordFilter.getTimeoutMs());
        }
    }

    @Override
    public void reset() {
        // Each dialog is dismissed before its field is cleared, since onDialogDestroyed needs the
        // instance to choose the field.
        dismissDialog(dialog);
        onDialogDestroyed(dialog);
        dismissDialog(pageDialog);
        onDialogDestroyed(pageDialog);
        // If the dropped task still fires, isDialogGone is false once dialog is null, so it does
        // nothing.
        dismissTask = null;
        // Clearing the singleton makes the next getInstance build and register a new manager.
        instance = null;
    }
}
