/*
 * Static helpers that resolve resources by name or theme attribute, check whether a package is
 * installed, and check a permission. The name-based lookups turn a name into an id through ResUtil
 * and treat id 0 as "not found". They then return a neutral value instead of throwing: 0 for
 * colors and dimensions, null for drawables, "" for strings.
 */
package cn.teldero.livesdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:  Context Utils
 */

public class ContextUtils {

    /**
     * A missing color also returns 0, which cannot be told apart from a real fully transparent
     * color.
     */
    public static @ColorInt int getColor(Context context, String color_name) {
        int resId = ResUtil.getColorId(context, color_name);
        return resId != 0 ? ContextCompat.getColor(context, resId) : 0;
    }

    /**
     * With a null context, the system Resources are used, so only framework dimension ids resolve
     * there; the result is the size rounded to whole pixels.
     */
    public static int getDimens(Context context, int dimenId) {
        Resources resources = null != context ? context.getResources() : Resources.getSystem();
        return resources.getDimensionPixelSize(dimenId);
    }

    /**
     * Returns 0 for a null context, an empty name, or a name that has no dimen resource.
     */
    public static int getDimens(Context context, String dimen_name) {
        if (null == context || TextUtils.isEmpty(dimen_name)) return 0;

        int dimenId = ResUtil.getDimenId(context, dimen_name);
        if (dimenId != 0) return getDimens(context, dimenId);

        return 0;
    }

    /**
     * Returns null when the name has no drawable resource.
     */
    public static @Nullable Drawable getDrawable(Context context, String drawable_name) {
        int resId = ResUtil.getDrawableId(context, drawable_name);

        return resId == 0
                ? null
                : ContextCompat.getDrawable(context, resId);
    }

    /**
     * Returns "" for a null context, an empty name, or an unknown string name.
     */
    public static String getString(Context context, String str_name) {
        if (null == context || TextUtils.isEmpty(str_name)) return "";

        int strId = ResUtil.getStringId(context, str_name);
        if (strId != 0) return context.getString(strId);

        return "";
    }

    /**
     * The attribute is resolved against the context's theme; the TypedArray is recycled after
     * index 0 is read, so the drawable must be taken first.
     */
    public static @Nullable Drawable getDrawableByAttr(@NonNull Context context, @AttrRes int attr) {
        int[] attrArray = {attr};
        TypedArray typedArray = context.obtainStyledAttributes(attrArray);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();

        return drawable;
    }

    /**
     * Builds a list of every installed package's name and checks it for an exact match, so the
     * cost grows with the number of installed apps; an empty name returns false without querying.
     */
    public static boolean isPackageInstalled(@NonNull Context appCtx, String packageName) {
        boolean installedState = false;
        if (TextUtils.isEmpty(packageName)) return false;

        PackageManager pacManager = appCtx.getPackageManager();
        List<PackageInfo> pkgInfoTray = pacManager.getInstalledPackages(0/* No Need Any Flag */);
        List<String> packageNames = new ArrayList<>();

        if (null != pkgInfoTray) {
            for (int i = 0; i < pkgInfoTray.size(); i++) {
                String packName = pkgInfoTray.get(i).packageName;
                packageNames.add(packName);
            }
        }

        return installedState = packageNames.contains(packageName);
    }

    /**
     * An empty permission name throws IllegalArgumentException. Otherwise the choice between
     * checkSelfPermission and checkPermission for this process's pid and uid depends on
     * DeviceUtils.fitSysVersion(M). The result is PackageManager's granted or denied constant.
     */
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        if (TextUtils.isEmpty(permission)) throw new IllegalArgumentException("permission is null");

        return DeviceUtils.fitSysVersion(Build.VERSION_CODES.M) ?
                context.checkSelfPermission(permission) :
                context.checkPermission(
                        permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

}
