package com.weldeno.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 第三方应用是否安装（支付宝、微信、QQ），打开本应用的系统设置页。
 */
public class PackageChecker {

    public static final String ALIPAY = "com.eg.android.AlipayGphone";
    public static final String WECHAT = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";

    private PackageChecker() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, ALIPAY);
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, WECHAT);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isWechatInstalled(context);
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, QQ);
    }

    /** 打开本应用的系统设置页（去开启权限）。 */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
