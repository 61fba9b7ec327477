/*
 * Groups view and window helpers: laying a window out under the display cutout and detecting one,
 * screen size and dp conversion, a click cooldown, resource id lookup by name or by reflection on
 * R classes, and appending coloured clickable text. checkNotchOnLayout runs after layout. On API
 * 28+ it reads the cutout insets; on API 26–27 it falls back to four vendor-specific checks. A
 * side cutout or a positive vendor check sets the SessionState flag through
 * setAccountChanged(true). The class keeps no state of its own; the click cooldown lives in each
 * view's tag.
 */
package com.weldeno.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.weldeno.core.SessionState;

/**
 * View工具类
 */

public class ViewUtil {
    private static final String TAG = "ViewUtil";

    /**
     * Lets content extend into the short-edge cutout area on API 28+. From API 16 it lays the
     * decor view out as if fullscreen, so content draws behind the status bar with stable insets;
     * the bars themselves stay visible.
     */
    public static void enableCutoutLayout(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // setAttributes must be called again for the changed LayoutParams to reach the window.
            window.setAttributes(lp);
        }
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 16)
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void checkNotchOnLayout(final Window window, final Context context) {
        // Posting to the decor view runs the check after the view is attached and laid out; before
        // that getRootWindowInsets returns null.
        window.getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= 28) {
                        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                        if (windowInsets != null) {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            if (displayCutout != null) {
                                Logger2.log(TAG, "displayCutout getSafeInsetTop", displayCutout.getSafeInsetTop(),
                                        displayCutout.getSafeInsetLeft(),
                                        displayCutout.getSafeInsetRight(),
                                        displayCutout.getSafeInsetBottom());
                                // Only a left or right safe inset sets the flag; a cutout reported
                                // only at the top or bottom is logged and otherwise ignored.
                                if (displayCutout.getSafeInsetLeft() > 0 || displayCutout.getSafeInsetRight() > 0) {
                                    SessionState.getInstance().setAccountChanged(true);
                                }
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        // Checks run in this order, and the first positive one sets the flag and
                        // skips the rest. Below API 26 nothing is checked.
                        if (hasHuaweiNotch(context)) {
                            SessionState.getInstance().setAccountChanged(true);
                        } else if (hasOppoNotch(context)) {
                            SessionState.getInstance().setAccountChanged(true);
                        } else if (hasVivoNotch(context)) {
                            SessionState.getInstance().setAccountChanged(true);
                        } else if (hasMiNotch(context)) {
                            SessionState.getInstance().setAccountChanged(true);
                        }
                    }
                } catch (Exception e) {
                    Logger2.log(e, TAG, "getNotchHeight");
                }
            }
        });
    }

    /**
     * 判断小米是否有刘海屏
     *
     * @return 是否有刘海屏
     */
    public static boolean hasMiNotch(Context context) {
        boolean ret = false;
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by reflection.
            // getInt returns the given default 0 when the property is unset.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("getInt", String.class, int.class);
            int notch = (int) getMethod.invoke(null, "ro.miui.notch", 0);
            Logger2.log(TAG, "hasNotchInScreenMi", notch);
            // Only the exact value 1 counts as a notch; any failure, including blocked reflection,
            // leaves false.
            ret = notch == 1;
        } catch (Throwable e) {
            Logger2.logError(TAG, "hasNotchInScreenMi");
        }
        return ret;
    }

    /**
     * 判断OPPO是否是有刘海屏
     *
     * @return 是否有刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        // A plain PackageManager feature query, with no reflection; false wherever the feature is
        // not declared.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        Logger2.log(TAG, "hasNotchInScreenOppo", ret);
        return ret;
    }


    /***
     * VIVO是否有刘海屏
     * @param context 上下文
     */
    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            // Loaded through the app's class loader, so it resolves only where the system image
            // provides the class; otherwise ClassNotFoundException is caught and false is
            // returned.
            Class<?> ftFeature = context.getClassLoader().loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The method is static, so invoke ignores the receiver; the integer argument is passed
            // through as given.
            ret = (boolean)get.invoke(ftFeature, 0x20);
            Logger2.log(TAG, "hasNotchInScreenVivo", ret);
        } catch (Exception e) {
            Logger2.logError(TAG, "hasNotchInScreenVivo Exception");
        } catch (Throwable e) {
            // ignore
        }
        return ret;
    }

    /**
     * 查询华为手机是否有刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // A static no-argument call; the Class object passed as receiver is ignored.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
            Logger2.log(TAG, "hasNotchInScreenHW", ret);
        } catch (Exception e) {
            Logger2.logError(TAG, "hasNotchInScreenHW Exception");
        } catch (Throwable e) {
            // ignore
        }
        // Throwables other than Exception, such as linkage errors, are dropped without logging,
        // and false is returned.
        return ret;
    }

    /**
     * 获取屏幕的短边长度
     *
     * @param isDpi   如果为true则返回的是dp，否则返回的是px
     */
    public static int getScreenShortSide(Context context, boolean isDpi) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int screenShortSide;
        // Takes the smaller dimension, so the result does not depend on orientation; for 2340x1080
        // it is 1080.
        if (outPoint.x > outPoint.y) {
            screenShortSide = outPoint.y;
        } else {
            screenShortSide = outPoint.x;
        }

        if (isDpi) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // The division truncates: 1080 px at density 2.75 is 392.7, returned as 392 dp.
            screenShortSide = (int) (screenShortSide / density);
        }

        return screenShortSide;
    }

    public static <T extends View> T findView(View parent, int id) {
        // Unchecked cast, so a mismatched T fails with ClassCastException at the call site. A
        // missing id returns null.
        return (T) parent.findViewById(id);
    }

    /**
     * Converting dp to pixel
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param view     view
     * @param duration milliseconds
     * @return true if view is null or still in duration
     */
    public static boolean checkClickInterval(View view, int duration, String id) {
        // Returns true when the click should be dropped. The cooldown state is the view's tag
        // stored under the view's own id: null means never clicked, true means cooling down, and
        // false means the last cooldown has ended.
        boolean result = false;
        if (view == null) {
            result = true;
        } else {
            // Trace: the first tap sees null, disables the view, starts the cooldown and returns
            // false. A second tap within duration sees true and returns true. After duration the
            // tag is false, and the next tap starts the cycle again.
            final Object tag = view.getTag(view.getId());
            if (tag == null) {
                view.setEnabled(false);
                startClickCooldown(view, duration);
            } else if (tag instanceof Boolean) {
                if ((Boolean) tag) {
                    result = true;
                } else {
                    view.setEnabled(false);
                    startClickCooldown(view, duration);
                }
            }
        }
        // A tag of any non-Boolean type under the same key falls through to false without starting
        // a cooldown.
        return result;
    }

    private static void startClickCooldown(final View view, int duration) {
        // The tag is set before the delay, so taps arriving during the cooldown find true.
        view.setTag(view.getId(), true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enables the view and marks the cooldown as over, so the next
                // checkClickInterval call starts a fresh one.
                view.setEnabled(true);
                view.setTag(view.getId(), false);
            }
        }, duration);
    }

    public static int getResourceId(Context context, String resType, String resName)
    {
        Context ctx = context;
        // getIdentifier returns 0 when no resource matches the name and type.
        return getResourceIdInPackage(ctx, resType, resName, ctx.getPackageName());
    }

    public static int getResourceIdInPackage(Context context, String resType, String resName, String pkgName)
    {
        return context.getResources().getIdentifier(resName, resType, pkgName);
    }

    public static int getStyleId(Context context, String typeName)
    {
        return context.getResources().getIdentifier(typeName, "style", context.getPackageName());
    }

    public static String getString2(Context context, String typeName)
    {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return context.getResources().getString(getStringId(context, typeName));
    }

    public static int getStringId(Context context, String typeName)
    {
        return context.getResources().getIdentifier(typeName, "string", context.getPackageName());
    }

    public static int getAppResourceId(Context context, String typeName, String resName)
    {
        return getRFieldValue(context.getPackageName(), typeName, resName);
    }

    public static int getRFieldValue(String pkgName, String typeName, String resName)
    {
        int result = -1;
        try {
            // Builds the nested class name of the generated R class; package a.b with type layout
            // gives a.b.R$layout. The field is static, so getInt is passed null.
            Class<?> clazz = Class.forName(pkgName + ".R$" + typeName);
            Field f = clazz.getField(resName);
            result = f.getInt(null);
        } catch (Exception e) {
            Logger2.log(new Object[]{e, resName});
        }
        // Returns -1 on any lookup failure, unlike getIdentifier, which returns 0.
        return result;
    }

    public static void appendClickableText(TextView textView, String text, int color, final Runnable runnable, boolean isBold) {
        SpannableString spannableString = new SpannableString(text);

        if (runnable != null) {
            // Added only when runnable is non-null, so text without a runnable is coloured but not
            // clickable.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    runnable.run();
                }

                // The empty override keeps ClickableSpan from applying its default link colour and
                // underline, leaving the ForegroundColorSpan colour in effect.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                }
            };
            // Spans cover the whole appended string, and EXCLUSIVE_EXCLUSIVE keeps them from
            // spreading onto text inserted at either edge.
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (isBold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // append keeps the existing text and its spans and adds this string after them.
        textView.append(spannableString);
        // Without LinkMovementMethod, the TextView does not deliver taps to ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
