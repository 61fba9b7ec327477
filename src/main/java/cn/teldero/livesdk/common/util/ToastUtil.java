/*
 * Shows one centered toast with a custom text view, posting the work to the UI thread through a
 * single ToastUtil instance. Each show cancels and hides the previous toast, if its weak reference
 * still holds it, before building a new one with a rounded background in color 0xb3000000. Padding
 * and corner radius scale with a layout width that is computed once from the display and then
 * cached.
 */
package cn.teldero.livesdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 自定义显示Toast工具类
 */
public class ToastUtil {

    /**
     * Weak, so the last toast can still be collected; it is used only to cancel that toast on the
     * next show.
     */
    private WeakReference<Toast> toastRef;
    /**
     * 5/6 of the shorter screen side, computed on first use and then kept for the life of the
     * process.
     */
    private static int sLayoutWidth;

    /**
     * 显示Toast消息
     *
     * @param msg 消息内容
     */
    public static void show(final Context context, final String msg) {
        // A null context or an empty message returns without posting anything.
        if ((context == null) || TextUtils.isEmpty(msg)) {
            return;
        }
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SingletonHolder.INSTANCE.showMsg(context, msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 以ApplicationContext构造Toast，可在Service中调用
     */
    private void showMsg(Context context, String msg, int showTime) {

        if(!TextUtils.isEmpty(msg)){
            Toast toast = getToast(context);
            if (toast != null) {
                // Durations above LENGTH_LONG or below zero become LENGTH_LONG, while LENGTH_SHORT
                // and LENGTH_LONG pass through; the view is the TextView set in getToast, so the
                // cast holds.
                toast.setDuration(showTime > Toast.LENGTH_LONG || showTime < 0 ? Toast.LENGTH_LONG : showTime);
                ((TextView) toast.getView()).setText(msg);
                toast.show();
            }
        }
    }

    @SuppressLint("ShowToast")
    private Toast getToast(Context context) {
        Toast toast = null;
        if (toastRef != null) {
            toast = toastRef.get();
        }
        if ((toast != null) && (context != null)) {
            View toastView = toast.getView();
            if (toastView != null) {
                // The old toast is hidden and cancelled before a new one takes its place in
                // toastRef.
                toastView.setVisibility(View.GONE);
            }
            toast.cancel();
        }
        if (context != null) {
            // On a 1080x1920 display the layout width is 900, so padding is 900*35/600 = 52 px.
            int padding = getLayoutWidth(context) * 35 / 600;
            Context application = context.getApplicationContext();
            TextView textView = new TextView(application);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundDrawable(getDrawable(context, 0xb3000000));
            textView.setPadding(padding, padding, padding, padding);
            toast = Toast.makeText(application, "", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(textView);
            toastRef = new WeakReference<>(toast);
        }
        return toast;
    }

    public static int getLayoutWidth(Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int heigth = dm.heightPixels;
            // Uses the shorter side, so the value is the same in either orientation; 1080x1920
            // gives 1080*5/6 = 900.
            sLayoutWidth = Math.min(width, heigth) * 5 / 6;
        }
        return sLayoutWidth;
    }

    public static GradientDrawable getDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // With the 900 px layout width above, the radius is 900*8/600 = 12 px.
        drawable.setCornerRadius(getLayoutWidth(context) * 8 / 600);
        return drawable;
    }

    private ToastUtil() {

    }

    private static class SingletonHolder {

        static ToastUtil INSTANCE = new ToastUtil();

    }

}
