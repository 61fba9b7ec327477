/*
 * Forwards an Android Application's lifecycle calls to listener objects whose class names are read
 * from the app's manifest meta-data. attachBaseContext installs MultiDex, notifies CHPlatform,
 * builds the listener list and sends the attach event to it. onCreate, onConfigurationChanged and
 * onTerminate later loop over that same list. The list is filled only during attachBaseContext, so
 * those later callbacks do nothing if attach never ran or no listener class could be instantiated.
 */
package com.ixdevel.mwsdk.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.IApplicationListener;
import com.ixdevel.mwsdk.IApplicationTerminateExtListener;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationLifeManager {
    private static final String TAG = "ApplicationLifeManager";

    private Application application;
    /**
     * Stays null until the first listener is added, which is why every dispatch method checks for
     * null. Order is SDK listeners first, then the game proxy, and each event is delivered in that
     * order.
     */
    private List<IApplicationListener> listeners;

    public ApplicationLifeManager(Application application) {
        this.application = application;
        // Process lookup queries ActivityManager, so it runs only when debug logging is on.
        if (LogUtil.isDebugEnable()) {
            logProcessInfo(application);
        }
    }

    public void attachBaseContext(Context base) {
        LogUtil.debugLog(TAG, "attachBaseContext");
        // Installed before initListeners loads listener classes by name, so classes held in
        // secondary dex files can be resolved.
        MultiDex.install(base);
        CHPlatform.getInstance().onAppAttachBaseContext(this.application, base);
        // Must come before dispatchAttachBaseContext, which iterates the list this call fills.
        initListeners(base);
        dispatchAttachBaseContext(base);
    }

    public void onCreate() {
        LogUtil.debugLog(TAG, "onCreate");
        if (listeners != null) {
            for (IApplicationListener listener : listeners) {
                listener.onProxyCreate();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.debugLog(TAG, "onConfigurationChanged");
        if (listeners != null) {
            for (IApplicationListener listener : listeners) {
                listener.onProxyConfigurationChanged(newConfig);
            }
        }
    }

    public void onTerminate() {
        LogUtil.debugLog(TAG, "onTerminate");
        if (listeners != null) {
            for (IApplicationListener listener : listeners) {
                // Only listeners that also implement the terminate extension receive
                // onProxyTerminate; plain listeners are skipped here.
                if (listener instanceof IApplicationTerminateExtListener) {
                    ((IApplicationTerminateExtListener) listener).onProxyTerminate();
                }
            }
        }
    }

    private void initListeners(Context base) {
        Bundle metaData = getAppMetaData(base);
        // Value is a comma-separated class list. For example ".a.B,,com.x.C" yields two listeners:
        // "com.ixdevel.mwsdk.a.B" and "com.x.C", with the empty middle entry skipped. Entries are
        // not trimmed, so a space after a comma becomes part of the class name.
        if (metaData.containsKey("CH_SDK_PROXY_APPLICATION_NAME")) {
            String listenerNames = metaData.getString("CH_SDK_PROXY_APPLICATION_NAME");
            String[] nameArray = listenerNames.split(",");
            for (String name : nameArray) {
                if (!TextUtils.isEmpty(name)) {
                    LogUtil.debugLog(TAG, "add a new sdk application listener:" + name);
                    IApplicationListener listener = createListener(name);
                    if (listener != null) {
                        addListener(listener);
                    }
                }
            }
        }

        // 用于app的代理Application的处理
        if (metaData.containsKey("CH_GAME_PROXY_APPLICATION_NAME")) {
            // A single class name rather than a list; it is added after all SDK listeners, so it
            // receives every callback last.
            String gameApplicationName = metaData.getString("CH_GAME_PROXY_APPLICATION_NAME");
            IApplicationListener gameApplicationProxy = createListener(gameApplicationName);
            if (gameApplicationProxy != null) {
                LogUtil.debugLog(TAG, "add a game application listener:" + gameApplicationName);
                addListener(gameApplicationProxy);
            }
        }
    }

    private void addListener(IApplicationListener listener) {
        if (listeners == null) {
            // Created lazily with capacity 2; it grows as needed when more listeners are added.
            listeners = new ArrayList<IApplicationListener>(2);
        }
        listeners.add(listener);
    }

    private void dispatchAttachBaseContext(Context base) {
        if (listeners != null) {
            for (IApplicationListener listener : listeners) {
                listener.onProxyAttachBaseContext(base);
            }
        }
    }

    /**
     * 通过ClassName字符串，创建对应的Class对象.
     *
     * @param listenerClassName
     * @return 不能创建返回null.
     */
    private IApplicationListener createListener(String listenerClassName) {
        IApplicationListener listener = null;
        // Null or blank names fall through and return null, which callers treat as "no listener".
        if (null != listenerClassName && !AssetUtils.isBlank(listenerClassName)) {
            // A leading dot is shorthand for the SDK package, so ".x.Y" becomes
            // "com.ixdevel.mwsdk.x.Y".
            if (listenerClassName.startsWith(".")) {
                listenerClassName = "com.ixdevel.mwsdk" + listenerClassName;
            }
            // Loading or instantiation failures are printed and leave listener null instead of
            // aborting startup; the class needs an accessible no-argument constructor.
            try {
                Class listenerClass = Class.forName(listenerClassName);
                listener = (IApplicationListener) listenerClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return listener;
    }

    /**
     * Falls back to an empty Bundle when the package or its meta-data is missing, so initListeners
     * can call containsKey without a null check.
     */
    private Bundle getAppMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if ((applicationInfo != null) && (applicationInfo.metaData != null)) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Bundle();
    }

    /**
     * Finds this process's name by matching its pid among running processes; the name is logged as
     * null if no entry matches.
     */
    private void logProcessInfo(Context base) {
        int Pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        String processName = null;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == Pid) {
                processName = info.processName;
                break;
            }
        }
        LogUtil.debugLog(TAG, "Process Info:" + Pid + ", " + processName);
    }
}
