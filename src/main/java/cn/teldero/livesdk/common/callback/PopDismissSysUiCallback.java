/*
 * Re-hides the navigation bar after a dialog or popup closes. Both dismiss callbacks first run the
 * adapter's own handling and then schedule a check on the view that the subclass returns from
 * mountView. The flag is re-applied only while SdkState says navigation should be hidden.
 */
package cn.teldero.livesdk.common.callback;

import android.content.DialogInterface;
import android.view.View;

import cn.teldero.livesdk.config.SdkState;

/**
 * Desc: Dismiss Callback
 * <p>
 * 1. 关闭Dialog、Popup回调时 checkOut SystemUi状态,
 *    延迟200ms后重新隐藏 NavigationBar.
 */

public abstract class PopDismissSysUiCallback extends PopDismissListenerAdapter {

    public PopDismissSysUiCallback() {}

    /**
     * Subclasses supply a view that is attached to the window whose system UI should be restored;
     * returning null skips the check.
     */
    protected abstract View mountView();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        checkOutSysUi();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        checkOutSysUi();
    }

    /**
     * The 200 ms post lets the dismissal finish before the flag is touched.
     */
    private void checkOutSysUi() {
        final View v = mountView();
        if (null == v || !SdkState.instance().hideUiNavigation) return;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state is checked again because during the delay the view may have been
                // detached or hiding may have been switched off.
                if (v.getParent() == null || !SdkState.instance().hideUiNavigation) return;
                int visibility = v.getSystemUiVisibility();
                // The flag is OR-ed into the current visibility so other system UI flags are kept,
                // and setSystemUiVisibility is skipped when it is already set.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                    visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    v.setSystemUiVisibility(visibility);
                }
            }
        }, 200);

    }
}
