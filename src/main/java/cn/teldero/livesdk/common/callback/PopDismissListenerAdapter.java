package cn.teldero.livesdk.common.callback;

import android.content.DialogInterface;
import android.widget.PopupWindow;

/**
 * Desc: Dismiss Callback
 * <p>
 * 1. All methods override {@link DialogInterface.OnDismissListener} and
 *    {@link   PopupWindow.OnDismissListener}  are not force be implemented.
 */

public class PopDismissListenerAdapter implements DialogInterface.OnDismissListener, PopupWindow.OnDismissListener {

    public PopDismissListenerAdapter() {}

    @Override
    public void onDismiss(DialogInterface dialog) {}

    @Override
    public void onDismiss() {}
}
