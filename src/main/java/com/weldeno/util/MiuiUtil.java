/*
 * Checks for a vendor-specific Android build and one vendor-specific app-op for the calling
 * package. isMiui returns true if any of three independent checks passes, tried in order. The
 * first runs getprop in a child process to read the version-name property. The second looks for
 * the same keys in /system/build.prop. The third compares the device manufacturer string
 * case-insensitively with a fixed name. I/O failures while reading a property source lead to false
 * or null rather than an exception.
 */
package com.weldeno.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public class MiuiUtil {
    private static final String VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String STORAGE_PROP = "ro.miui.internal.storage";

    public static boolean checkBackgroundStartPermission(Context context) {
        // Calls the int-op overload of checkOpNoThrow by reflection with op code 10021 for this
        // app's uid and package. Only MODE_ALLOWED counts as granted. A device below API 19 or any
        // failure while resolving or invoking the method returns false.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class c = ops.getClass();
                Method m = c.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Integer result = (Integer)m.invoke(ops, 10021, android.os.Process.myUid(), context.getPackageName());
                Logger2.logDebug("checkBackgroundStartPermission!!!", result);
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Logger2.logException(e, "checkBackgroundStartPermission", "not support");
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return hasMiuiVersionName() || hasMiuiBuildProp() || isXiaomiDevice();
    }


    public static boolean hasMiuiVersionName() {
        // An unset property comes back as null or an empty line, and both count as absent.
        return !TextUtils.isEmpty(getSystemProperty(VERSION_NAME_PROP));
    }

    public static boolean hasMiuiBuildProp() {
        boolean result = false;
        Properties prop = new Properties();

        try {
            // Parses build.prop as a Java Properties file. If it cannot be opened or read, the
            // method returns false; otherwise any one of the three keys being present is enough.
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        }catch (IOException e){
            e.printStackTrace();
            return result;
        }

        if (prop.getProperty(VERSION_CODE_PROP, null) != null || prop.getProperty(VERSION_NAME_PROP, null) != null || prop.getProperty(STORAGE_PROP, null) != null)
            result = true;
        return result;
    }

    public static boolean isXiaomiDevice() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getSystemProperty(String propName) {
        Process p;
        String line = null;
        BufferedReader input = null;

        try {
            // Keeps only the first line of getprop's output. readLine gives null if the process
            // prints nothing, and an IOException while starting or reading the process also gives
            // null.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException e) {
            return null;
        }finally {
            if(input != null){
                try {
                    input.close();
                }catch (IOException e){}
            }
        }

        return line;
    }
}
