/*
 * Base for home-page dialogs built on YZLiveDialog. It gives a transparent content background and
 * resolves view ids by name. On dismissal it sends message 753 to homeHandler, but only when
 * isAttachHomePage is true and a handler is set.
 */
package cn.teldero.livesdk.home.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.view.YZLiveDialog;

public abstract class BaseHomeDialog extends YZLiveDialog {

    protected boolean isAttachHomePage = true;
    protected Handler homeHandler;

    protected BaseHomeDialog(Context context) {
        super(context);
        // The call is made from the constructor, so a subclass that overrides setOnDismissListener
        // receives this listener before the subclass's own constructor body runs.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both values are read when the dialog is dismissed, not at construction, so
                // values set later still apply.
                if (isAttachHomePage && homeHandler != null) {
                    //通知首页弹窗已关闭
                    homeHandler.sendEmptyMessage(753);
                }
            }
        });
    }


    @Override
    protected Drawable provideContentBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Looks up a view id by its resource name in the dialog's context.
     */
    protected int getViewId(String vidName) {
        return ResUtil.getViewId(getContext(), vidName);
    }
}
