/*
 * Provides static helpers for an Android window's system bars: a transparent status bar, status
 * and navigation bar heights read from the platform's dimension resources, and checks for whether
 * a navigation bar is shown. logNavigationBarExist logs two independent checks side by side. The
 * first compares the real display size with the app's area. The second looks for a decor child
 * whose resource entry name is navigationBarBackground. applyNavBarInsetsListener adds a third
 * check through NavBarInsetsListener, which compares bottom insets with the resource height. The
 * layout-based checks read view sizes, so their answers depend on the decor view having been laid
 * out.
 */
package com.weldeno.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BarUtil {
    private static final String TAG = "NavigationBarUtil";
    private static final String FORCE_FSG_NAV_BAR_KEY = "force_fsg_nav_bar";
    private static final String NAV_BAR_BACKGROUND_NAME = "navigationBarBackground";

    /**
     * 状态栏透明（5.0 以上，Activity 的窗口）。
     */
    public static void setTransparentStatusBar(Context context) {
        // The flag lets the window paint the system bar backgrounds itself, which
        // setStatusBarColor needs in order to take effect. Non-activity contexts and devices below
        // 5.0 are left unchanged.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    public static void logNavigationBarExist(Activity activity){
        boolean isExist = hasNavigationBarByDisplay(activity);
        boolean isExist2 = hasNavigationBarBackground(activity);
        Logger2.logDebug(TAG, "isNavigationBarExist", isExist, isExist2);
    }

    /**
     * Compares the full physical size from getRealSize with the app's area. In landscape it checks
     * the content view width against the real width, otherwise the bottom of the visible frame
     * against the real height. Any difference counts as a bar: real height 2340 with a visible
     * bottom of 2214 gives true. Below API 17 the result is always false.
     */
    public static boolean hasNavigationBarByDisplay(Activity activity){
        boolean isNavigationBarExist = false;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){

            Window window = activity.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            View decorView = window.getDecorView();
            Configuration conf = activity.getResources().getConfiguration();

            if(Configuration.ORIENTATION_LANDSCAPE == conf.orientation){
                View contentView = decorView.findViewById(android.R.id.content);
                isNavigationBarExist = (point.x != contentView.getWidth());
            }else {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                isNavigationBarExist = (rect.bottom != point.y);
            }
        }
        return isNavigationBarExist;
    }

    /**
     * A missing setting reads as 0. Any non-zero value gives true.
     */
    public static boolean isForceFsgNavBar(Context context){
        boolean isOpen = false;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            int status = Settings.Global.getInt(context.getContentResolver(), FORCE_FSG_NAV_BAR_KEY, 0);
            isOpen = (status != 0);
        }
        return isOpen;
    }

    /**
     * Below API 17 this returns true while isForceFsgNavBar returns false, so both methods then
     * report the setting as off.
     */
    public static boolean isForceFsgNavBarOff(Activity activity){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            int status = Settings.Global.getInt(activity.getContentResolver(), FORCE_FSG_NAV_BAR_KEY, 0);
            return (status == 0);
        }
        return true;
    }

    public static boolean hasNavigationBarBackground(Activity activity) {
        boolean hasBottomBar = false;
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        if (decorView != null) {
            for (int i = 0; i < decorView.getChildCount(); i++) {
                // Children without an id report -1 and are skipped, because getResourceEntryName
                // cannot resolve that value.
                if (decorView.getChildAt(i).getId() != -1) {
                    int id = decorView.getChildAt(i).getId();
                    String resourceName = activity.getResources().getResourceEntryName(id);
                    if (NAV_BAR_BACKGROUND_NAME.equals(resourceName)) {
                        hasBottomBar = true;
                        break;
                    }
                }
            }
        }
        return hasBottomBar;
    }

    public static void applyNavBarInsetsListener(Activity activity){
        // The height is read once, when the listener is installed. setOnApplyWindowInsetsListener
        // needs API 20, so older devices get no listener, and on newer ones it replaces any
        // listener already set on the decor view.
        int h = getNavigationBarHeight(activity);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new NavBarInsetsListener(h));
        }
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context){
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimension, and the method then
        // returns 0. Otherwise it returns the configured height in pixels, whether or not a bar is
        // currently shown.
        int resourceId=resources.getIdentifier("navigation_bar_height","dimen","android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Same lookup as getNavigationBarHeight, using the status_bar_height dimension.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
