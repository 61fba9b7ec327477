/*
 * Looks up resource ids by name and type, and reads styleable arrays and indexes from a generated
 * R class by reflection. init reads a "PACKAGE" meta-data entry from the app manifest into
 * sAppPackage, which getRClassPath passes with the context's package to StringUtils.value to
 * choose the R class to load. The plain id lookups use only the context's package name and do not
 * depend on init.
 */
package cn.teldero.livesdk.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Resource parser helper.
 */
public class ResUtil {

    /**
     * Set only by init and read only by getRClassPath.
     */
    private static String sAppPackage;

    public static void init(Application app) {
        String appPackage = app.getPackageName();
        String pkgName = null;
        try {
            // GET_META_DATA is needed, or metaData is not filled in.
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                pkgName = bundle.getString("PACKAGE");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, pkgName stays null and is still passed on to
            // StringUtils.value.
            e.printStackTrace();
        }
        sAppPackage = StringUtils.value(pkgName);
    }

    public static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers of
        // every typed wrapper below should treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getDimenId(Context context, String name) {
        return getResId(context, name, "dimen");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getResId(context, name, "anim");
    }

    public static int[] getStyleableIntArray(Context context, String name) {
        try {
            // Loads "<package>.R" and scans its nested classes for "styleable"; a missing class or
            // field, or any other throwable, is printed and the method returns null.
            Class<?> rClazz = Class.forName(getRClassPath(context) + ".R");
            for (Class<?> childClazz : rClazz.getClasses()) {
                if (childClazz.getSimpleName().equals("styleable")) {
                    Field field = childClazz.getField(name);
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasStyleable(Context context, String styleName, String styleableStr) {
        // Any lookup failure counts as absent, since it is reported as -1.
        return getStyleableFieldId(context, styleName, styleableStr) != -1;
    }

    public static int getStyleableFieldId(Context context, String styleName, String styleableStr) {
        // Returns the index stored in R.styleable under "<styleName>_<styleableStr>"; for example
        // "MyView" and "textColor" look up MyView_textColor. -1 means there is no such field or
        // reflection failed.
        String R = getRClassPath(context) + ".R";
        String styleableText = "styleable";
        String key = styleName + "_" + styleableStr;
        try {
            Class<?> cla = Class.forName(R);
            for (Class<?> childClass : cla.getClasses()) {

                String simpleName = childClass.getSimpleName();
                if (simpleName.equals(styleableText)) {

                    for (Field f : childClass.getFields()) {
                        String name = f.getName();
                        if (name.equals(key)) {
                            // A matching field whose value is not an Integer fails this cast and
                            // ends in -1 through the catch.
                            return (Integer) f.get(null);
                        }
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static String getRClassPath(Context context) {
        return StringUtils.value(sAppPackage, context.getPackageName());
    }

}
