package com.weldeno.moduel.diagnostic;

import android.content.Context;

import com.weldeno.context.AppContext;
import com.weldeno.util.DeviceNoStore;
import com.weldeno.util.Logger2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 诊断日志：接口调用标记（位标志，见 WeldeNo：1 init、2/4 init 结果、8 login、16 登录成功、32 enterGame、
 * 128 pay、2048 switchAccount）与流程日志（写入应用文件目录的 ch_sdk_log.txt，切换账号时轮换为 ch_sdk_log_old.txt）。
 */
public class BuryHelper {

    private static final String LOG_FILE = "ch_sdk_log.txt";
    private static final String OLD_LOG_FILE = "ch_sdk_log_old.txt";
    private static BuryHelper instance;

    private int sdkEvents;

    private BuryHelper() {
    }

    public static synchronized BuryHelper getInstance() {
        if (instance == null) {
            instance = new BuryHelper();
        }
        return instance;
    }

    /** 记录一次接口调用（位标志）。 */
    public synchronized void addSdkEvent(int event) {
        sdkEvents |= event;
        appendLog("sdkEvent:" + event + ", events:" + sdkEvents);
    }

    /** 追加一行带时间的流程日志。 */
    public static synchronized void appendLog(String message) {
        Logger2.logDebug("BuryHelper", message);
        File file = logFile(LOG_FILE);
        if (file != null) {
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + message + "\n";
            DeviceNoStore.write(file.getAbsolutePath(), line.getBytes(), true);
        }
    }

    /** 当前日志转为旧日志，重新开始记录。 */
    public static synchronized void rotateLogs() {
        File current = logFile(LOG_FILE);
        File old = logFile(OLD_LOG_FILE);
        if (current != null && current.exists()) {
            old.delete();
            current.renameTo(old);
        }
    }

    public static synchronized void clearLogs() {
        File current = logFile(LOG_FILE);
        if (current != null) {
            current.delete();
            logFile(OLD_LOG_FILE).delete();
        }
    }

    private static File logFile(String name) {
        Context context = AppContext.getContext();
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        return new File(context.getFilesDir(), name);
    }
}
