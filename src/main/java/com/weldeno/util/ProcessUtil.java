/*
 * Decides whether the running process is the app's main process. It reads the process name from
 * /proc/self/cmdline and compares it with the package name.
 */
package com.weldeno.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Process工具类
 */

public class ProcessUtil {

    /**
     * 当前进程是否为App主进程
     *
     * @param context 上下文对象
     * @return true 为主进程
     */
    public static boolean isCurrentProcessApp(Context context) {
        String processName = getCurrentProcessName();
        // When the name can't be read, the process is treated as the main one.
        if (TextUtils.isEmpty(processName))
            return true;

        return processName.equals(context.getApplicationInfo().packageName);
    }

    private static String getCurrentProcessName() {
        FileInputStream in = null;
        try {
            final String fn = "/proc/self/cmdline";
            in = new FileInputStream(fn);
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Stops at the first NUL byte, which separates arguments in cmdline, at end of file
            // (read returns -1), or after 256 bytes. Only the first argument, the process name, is
            // kept.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                String s = new String(buffer, 0, len, "UTF-8");
                return s;
            }
        } catch (Throwable e) {
            Logger2.logError(e, "getCurrentProcessName");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // Null covers an empty file and any error, which is logged first.
        return null;
    }
}
