/*
 * Provides a translucent AlertDialog base whose content comes from the subclass's getLayoutId.
 * Flags set before the dialog is created control back-key and outside-touch cancelling. show then
 * sets fullscreen, dim, size and animation on the window. Subclasses hook in through onShown and
 * onDismissed.
 */
package com.weldeno.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.weldeno.util.ViewUtil;

public abstract class BaseDialog extends AlertDialog {

    public Activity activity;
    protected int dialogWidth;
    protected static final int DESIGN_WIDTH = 480;
    protected static final int DESIGN_HEIGHT = 320;
    /**
     * Read in onCreate and in the key listener, so setCancelableFlag must be called before the
     * first show to affect setCancelable.
     */
    boolean cancelable = false;
    private boolean canceledOnTouchOutside = false;

    public BaseDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent);
        this.activity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Both flags take effect only if their setters ran before onCreate, which runs on the
        // first show.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                boolean isExit = keyCode == KeyEvent.KEYCODE_BACK;
                // Only the first back-key press-down is handled, and only when cancelable;
                // otherwise the event returns false and goes on to default handling.
                if (isExit && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && cancelable) {
                    dismissDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                onDismissed();
            }
        });

    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        // Window attributes are changed after super.show because the dialog's window is set up by
        // then.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams wl = window.getAttributes();
        // A dialogWidth of 0, meaning setWidth was never called, keeps the WRAP_CONTENT width.
        if (dialogWidth != 0) {
            wl.width = dialogWidth;
        }
        wl.dimAmount = 0.3f;
        window.setAttributes(wl);

        onShown();
    }

    protected void dismissDialog() {
        dismiss();
    }


    public void setWidth(int width) {
        // Takes a width in dp, stores the pixel value from ViewUtil.dpToPx, and applies it on the
        // next show.
        dialogWidth = ViewUtil.dpToPx(activity, width);
    }


    public void setCancelableFlag(boolean flag) {
        cancelable = flag;
    }

    public void setCanceledOnTouchOutsideFlag(boolean flag) {
        this.canceledOnTouchOutside = flag;
    }

    public abstract int getLayoutId();

    protected void onDismissed() {

    }

    public boolean isCancelableFlag() {
        return cancelable;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void onShown() {
    }

}
