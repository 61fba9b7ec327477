/*
 * Measures screen and window sizes for layout. cacheContentRect stores the content view's drawing
 * rectangle in the static contentRect on its first call only, and from then on getScreenHeight
 * returns that rectangle's bottom instead of the display height; getScreenWidth caps widths at
 * 320dp, and logScreenMetrics only logs.
 */
package com.weldeno.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.weldeno.util.BarUtil;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

public class ScreenUtil2 {
    private static final String TAG = "ScreenParams";
    static Rect contentRect;

    public ScreenUtil2() {
    }

    public static void logScreenMetrics(Context context) {
        int statusBarHeight = BarUtil.getStatusBarHeight(context);
        int navigationBarHeight = BarUtil.getNavigationBarHeight(context);
        Logger2.debug("ScreenParams", "getStatusBarHeight", statusBarHeight, "getNavigationBarHeight", navigationBarHeight);
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics overwrites this same metrics object, so the window size is copied out
        // first; the real size, from API 17 on, includes system bar areas and is logged only when
        // it differs.
        display.getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
        Logger2.debug("ScreenParams", "widthPixels", windowWidth, "heightPixels", windowHeight);
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
            int realWidth = metrics.widthPixels;
            int realHeight = metrics.heightPixels;
            if (windowWidth != realWidth || windowHeight != realHeight) {
                Logger2.debug("ScreenParams", "realWidthPixels", realWidth, "realHeightPixels", realHeight);
            }
        }

    }

    public static void cacheContentRect(Activity activity) {
        // Later calls keep the first rectangle, even from another Activity; called before layout,
        // the content view has zero size, so the cached bottom and thus getScreenHeight would be
        // 0.
        if (contentRect == null) {
            Window window = activity.getWindow();
            Rect visibleRect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(visibleRect);
            Logger2.debug("ScreenParams", "getWindowVisibleDisplayFrame", visibleRect);
            Rect drawingRect = new Rect();
            // getDrawingRect gives scroll offset plus size, so for an unscrolled content view
            // bottom is its height in pixels; the visible frame above is only logged.
            window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(drawingRect);
            Logger2.debug("ScreenParams", "getDrawingRect", drawingRect);
            contentRect = drawingRect;
        }
    }

    /**
     * Uses the window width only when it is positive and narrower than 320dp;
     * otherwise, including screens wider than 450dp, returns 320dp.
     */
    public static int getScreenWidth(Context context) {
        int width = ViewUtil.dpToPx(context, 320);
        int maxWidth = ViewUtil.dpToPx(context, 450);
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        // Since 320dp is below 450dp, any width under 320dp passes the upper bound too; e.g. with
        // 320dp as 640px, a 600px window gives 600 and a 1080px window gives 640.
        if (windowWidth <= maxWidth && windowWidth > 0 && windowWidth < width) {
            width = windowWidth;
        }

        return width;
    }

    public static int getScreenHeight(Context context) {
        int heightPixels;
        if (contentRect == null) {
            WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            heightPixels = metrics.heightPixels;
        } else {
            heightPixels = contentRect.bottom;
        }

        return heightPixels;
    }
}
