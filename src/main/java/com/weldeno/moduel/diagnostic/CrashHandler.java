package com.weldeno.moduel.diagnostic;

import android.content.Context;
import android.os.Build;

import com.weldeno.util.DeviceNoStore;
import com.weldeno.util.Logger2;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常记录：崩溃信息写入应用文件目录的 ch_crash/ 下，写入流程日志，然后交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String CRASH_DIR = "ch_crash";
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** 接管默认的未捕获异常处理（重复调用只接管一次）。 */
    public synchronized void registerHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrash(thread, ex);
        } catch (Throwable t) {
            // 记录失败不影响原处理
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    /** @return 崩溃文件路径，无法写入时为 null */
    String saveCrash(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        String report = "time:" + time + "\nthread:" + thread.getName()
                + "\ndevice:" + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT
                + "\n" + sw;
        Logger2.logErrorAlways("CrashHandler", report);
        BuryHelper.appendLog("crash:" + ex);
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), CRASH_DIR + File.separator + "crash_" + time + ".txt");
        return DeviceNoStore.write(file.getAbsolutePath(), report.getBytes(), false) ? file.getAbsolutePath() : null;
    }
}
