package cn.teldero.livesdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕尺寸、单位换算与系统界面（状态栏、导航栏、亮度）工具。
 */
public class ScreenUtil {

    /** dp 转 px（按系统显示密度） */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** dp 转 px（按给定上下文的显示密度） */
    public static float fromDip(Context context, float dip) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, res.getDisplayMetrics());
    }

    /** 应用可用的屏幕尺寸（不含系统装饰） */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        Display display = obtainDisplay(context);
        if (display != null) {
            display.getSize(size);
        } else {
            size.set(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        return size;
    }

    /** 屏幕的物理尺寸（含状态栏、导航栏） */
    public static Point obtainScreenSize(Context context) {
        Point size = new Point();
        Display display = obtainDisplay(context);
        if (display != null) {
            display.getRealSize(size);
        } else {
            size = getScreenSize(context);
        }
        return size;
    }

    /**
     * 隐藏系统界面。
     *
     * @param decor          窗口的 DecorView
     * @param hideNavigation 同时隐藏导航栏（沉浸模式），否则只隐藏状态栏
     */
    public static void hideSystemUi(View decor, boolean hideNavigation) {
        if (decor == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 设置窗口亮度。
     *
     * @param brightness 0~1；小于0时恢复系统亮度
     */
    public static void updateBrightness(Activity activity, float brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(brightness, 1f);
        activity.getWindow().setAttributes(lp);
    }

    private static Display obtainDisplay(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm != null ? wm.getDefaultDisplay() : null;
    }
}
