/*
 * Decides whether the current process counts as background by finding its pid in ActivityManager's
 * running-process list and checking the name suffix, then caches the answer for later calls.
 */
package com.syvidex.sdk.wrapper.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SDKHelper {

    private static final String BG_SERVICE_SUFFIX = ":bgservice";

    /**
     * Null until the first call; afterwards the cached answer is returned for the life of the
     * process, whatever context is passed.
     */
    private static Boolean cachedBackground;

    public static boolean isBackground(Context context) {
        if (cachedBackground != null) {
            return cachedBackground.booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        // Defaults to true, so a null list or no matching entry yields background.
        boolean isBackground = true;
        if (appProcesses != null) {
            // Not in the background only when this process is the ":bgservice" process
            for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
                if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null
                        && processInfo.processName.endsWith(BG_SERVICE_SUFFIX)) {
                    isBackground = false;
                    break;
                }
            }
        }
        cachedBackground = isBackground;
        return cachedBackground.booleanValue();
    }

}
