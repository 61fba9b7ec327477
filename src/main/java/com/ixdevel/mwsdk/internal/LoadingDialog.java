/*
 * Shows a single modal spinner through static start and stop calls that share one static instance.
 * start creates and shows a dialog only when none is tracked, so repeated starts do not stack
 * dialogs. stop and dismiss clear the reference, so the next start builds a fresh dialog. The
 * content is a ProgressBar whose animation drawable is looked up by resource name at runtime.
 */
package com.ixdevel.mwsdk.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.ResourceHelper;

public class LoadingDialog extends AlertDialog {
    /**
     * Defaults to false, so the two-argument constructor and start(Context) give a dialog that
     * cannot be closed by back press or an outside touch.
     */
    private boolean canCancel;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(Context context, int theme, boolean canCancel) {
        this(context, theme);
        this.canCancel = canCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProgressBar progressBar = new ProgressBar(getContext());
        // The drawable id is resolved by name through ResourceHelper, so the named animation must
        // exist in the host app's resources.
        Drawable drawable = getContext().getResources().getDrawable(ResourceHelper.getIdentifier(getContext(),"R.anim.ch_mw_anim_rotate_cycle"));
        progressBar.setIndeterminateDrawable(drawable);
        setContentView(progressBar);
        // Applied in onCreate, after the constructor has stored the flag.
        setCanceledOnTouchOutside(canCancel);
        setCancelable(canCancel);
    }

    @Override
    public void setMessage(CharSequence message) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.cancel also goes through dismiss, so a user cancel clears the static reference
        // and a later start can create a new dialog.
        loadingDialog = null;
    }

    /**
     * Shared by all static calls; non-null means a dialog is considered showing.
     */
    private static LoadingDialog loadingDialog;

    public static void start(Context context) {
        if (loadingDialog == null) {
            int style = ResourceHelper.getIdentifier(context, "R.style.ch_mw_no_bg_style");
            loadingDialog = new LoadingDialog(context, style);
            loadingDialog.show();
        }
    }

    /**
     * Unlike start(Context), errors from creating or showing the dialog are logged instead of
     * thrown to the caller.
     */
    public static void start(Context context, boolean canCancel) {
        if (loadingDialog == null) {
            try {
                int style = ResourceHelper.getIdentifier(context, "R.style.ch_mw_no_bg_style");
                loadingDialog = new LoadingDialog(context, style,canCancel);
                loadingDialog.show();
            } catch (Exception e) {
                LogUtil.errorLog("LoadingDialog start:" + e.getMessage());
            }
        }
    }

    public static void stop() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                LogUtil.errorLog("LoadingDialog stop:" + e.getMessage());
            }
            // Cleared even if dismiss threw, so a failed dismiss does not block later starts.
            loadingDialog = null;
        }
    }
}
