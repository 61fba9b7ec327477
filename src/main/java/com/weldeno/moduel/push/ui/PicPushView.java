/*
 * Shows a push as an image dialog: show() preloads data.portraitUrl through Glide with both caches
 * skipped, and when the image is ready showDialog() opens a MsgPushDialog sized to its intrinsic
 * width and height. The activity passed to show() is held weakly so a running load does not keep
 * it alive, and dismiss() clears that reference as well as closing the dialog.
 */
package com.weldeno.moduel.push.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.context.AppContext;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.push.data.PushData;
import com.weldeno.moduel.msgpush.MsgPushDialog;
import com.weldeno.util.Logger2;

import java.lang.ref.WeakReference;

public class PicPushView implements PushUi {
    private static final String TAG = "PicPushUI";

    private PushData data;
    /**
     * Set by show() and cleared by dismiss(); a load that finishes after a dismiss finds it null
     * and shows nothing.
     */
    private WeakReference<Activity> activityRef;
    private MsgPushDialog dialog;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setListener(PushUiListener listener) {
    }

    @Override
    public void setData(PushData data) {
        this.data = data;
    }

    @Override
    public void show(Activity activity) {
        // Closes any earlier dialog and drops its activity before tracking the new one.
        dismiss();
        activityRef = new WeakReference<>(activity);

        Context ctx = AppContext.getContext();
        String url = data.portraitUrl;
        Glide.with(ctx)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)  //不使用磁盘缓存
                .skipMemoryCache(true) //跳过内存缓存
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Logger2.logException(e, TAG, "onException", model);
                        // Returning false in both callbacks leaves Glide's normal target handling
                        // in place; a failed load only logs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource == null) {
                            Logger2.logDebug(TAG, "onResourceReady glideDrawable = null");
                        } else {
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            Logger2.logDebug(TAG, "onResourceReady width", width, "height", height);
                            showDialog(resource, width, height);
                        }
                        return false;
                    }
                })
                .preload();
    }

    final void showDialog(Drawable drawable, int w, int h) {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            // A collected or finishing activity falls through to the error log below; a dialog is
            // attempted only on a live one.
            if (!activity.isFinishing()) {
                try {
                    dialog = new MsgPushDialog(activity);
                    dialog.setImage(drawable, w, h);
                    dialog.setData(data);
                    dialog.show();
                    // The display is reported only when show() returns without throwing; a failure
                    // is logged and not reported.
                    StatReporter.reportPromoteShow(data.logId);
                    return;
                } catch (Exception e) {
                    Logger2.logException(e, TAG, "showPicDialog");
                }
                return;
            }
        }
        Logger2.logError(TAG, "showDialog activity error");
    }

    @Override
    public void dismiss() {
        Logger2.logDebug(TAG, "dismiss", dialog);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

}
