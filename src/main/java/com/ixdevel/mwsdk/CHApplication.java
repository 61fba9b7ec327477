/*
 * Application subclass that sets up the SDK only in the app's main process: it runs
 * JLibrary.InitEntry, creates an ApplicationLifeManager and then forwards onCreate, configuration
 * changes and termination to it. The main process is recognized when the name read from
 * /proc/<pid>/cmdline equals the package name; in any other process lifeMgr stays null, so each
 * callback runs only the superclass code.
 */
package com.ixdevel.mwsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.ixdevel.mwsdk.internal.ApplicationLifeManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CHApplication extends Application {
    private ApplicationLifeManager lifeMgr;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String processName = getProcessName(android.os.Process.myPid());
        // 仅在主进程中初始化
        if (base.getPackageName().equals(processName)) {
            try {
                // A failure here is only printed; the life manager is still created and attached
                // afterwards.
                JLibrary.InitEntry(base);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lifeMgr = new ApplicationLifeManager(this);
            lifeMgr.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (lifeMgr != null) {
            lifeMgr.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lifeMgr != null) {
            lifeMgr.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (lifeMgr != null) {
            lifeMgr.onTerminate();
        }
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, trimmed, or null if the file cannot be read,
     * in which case the package-name comparison fails and no SDK setup runs.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // String.trim removes every character up to U+0020, which includes the NUL bytes
                // that end entries in cmdline, so a NUL-padded name still matches the package
                // name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
