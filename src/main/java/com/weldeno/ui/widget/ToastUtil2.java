package com.weldeno.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.core.MainThreadScheduler;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;

/**
 * SDK 样式的 Toast（布局 ch_toast，文字 ch_toast_tv）；在主线程显示。
 */
public class ToastUtil2 {

    private static Toast toast;

    private ToastUtil2() {
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} 或 {@link Toast#LENGTH_LONG}
     */
    public static void show(final Context context, final String message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        MainThreadScheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doShow(context.getApplicationContext() != null ? context.getApplicationContext() : context, message, duration);
            }
        });
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showToast(Context context, String message, int duration) {
        show(context, message, duration);
    }

    static void doShow(Context context, String message, int duration) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            Toast t = Toast.makeText(context, message, duration);
            View view = LayoutRes.toast > 0 ? LayoutInflater.from(context).inflate(LayoutRes.toast, null) : null;
            TextView text = view == null ? null : (TextView) view.findViewById(IdRes.toastTv);
            if (text != null) {
                text.setText(message);
                t.setView(view);
            }
            t.show();
            toast = t;
        } catch (Exception e) {
            Logger2.logException(e, "ToastUtil2", message);
        }
    }
}
