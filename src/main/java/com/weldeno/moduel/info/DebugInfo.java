/*
 * Builds a multi-line diagnostic text from the shared session state and the host app's own package
 * info, then shows it as a toast. Sections whose source is null (package info or product info) are
 * left out rather than printed empty.
 */
package com.weldeno.moduel.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weldeno.cache.SourceInfo2;
import com.weldeno.core.SessionState;
import com.weldeno.ui.widget.ToastUtil2;

public class DebugInfo {

    /**
     * Returns a fixed timestamp string; it is not read from the build or the device at runtime.
     */
    private static String getBuildDate() {
        return "20210511104716";
    }

    public static void showDebugInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        SessionState session = SessionState.getInstance();

        sb.append("版本:" + session.getSdkVersionCode());
        sb.append("\n日期:" + getBuildDate());
        sb.append("\n调试模式:false");
        sb.append("\n游戏包名:"+ context.getPackageName());

        // The lookup yields null on any failure, and then the version name and code lines are
        // skipped.
        PackageInfo packageInfo = getPackageInfo2(context);
        if(packageInfo != null){
            sb.append("\n游戏版本Name:" + packageInfo.versionName);
            sb.append("\n游戏版本Code:" + packageInfo.versionCode);
        }
        // The product section is added only when the session holds product info.
        SourceInfo2 sourceInfo = session.getProductInfo();
        if(sourceInfo != null){
            sb.append("\nSourceId:" + sourceInfo.sourceId);
            sb.append("\nUserId:" + sourceInfo.userId);
            sb.append("\nSourceVersion:" + sourceInfo.version);
        }
        sb.append("\nAppId:" + session.getChannelId());
        sb.append("\nAppKey:" + session.getSessionToken());

        ToastUtil2.show(context, sb.toString());
    }

    /**
     * Looks up the running app's own package; any exception is printed and turned into a null
     * result, so every caller must null-check.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
}
