package com.weldeno.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes2;
import com.weldeno.util.Logger2;

/**
 * 全局唯一的加载中对话框（布局 ch_dialog_loading，图标 ch_dialog_loading_img 旋转）。
 */
public class LoadingDialog2 {

    private static final String TAG = "LoadingDialog2";
    private static Dialog dialog;

    private LoadingDialog2() {
    }

    public static void show(final Activity activity) {
        MainThreadScheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doShow(activity);
            }
        });
    }

    public static void showLoading(Activity activity) {
        show(activity);
    }

    public static void dismiss() {
        MainThreadScheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doDismiss();
            }
        });
    }

    public static void hide() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    static void doShow(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        doDismiss();
        try {
            Dialog d = new Dialog(activity, StyleRes2.noBgStyle);
            d.setOwnerActivity(activity);
            d.setContentView(LayoutRes.dialogLoading);
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
            View icon = d.findViewById(IdRes.dialogLoadingImg);
            if (icon != null) {
                RotateAnimation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                icon.startAnimation(rotate);
            }
            d.show();
            dialog = d;
        } catch (Exception e) {
            Logger2.logException(e, TAG, "show");
        }
    }

    static void doDismiss() {
        Dialog d = dialog;
        dialog = null;
        if (d != null) {
            try {
                Activity owner = d.getOwnerActivity();
                if (d.isShowing() && (owner == null || !owner.isFinishing())) {
                    d.dismiss();
                }
            } catch (Exception e) {
                Logger2.logException(e, TAG, "dismiss");
            }
        }
    }
}
