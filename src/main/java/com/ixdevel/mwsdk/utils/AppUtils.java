/*
 * Starts an SDK entry class by reflection: it loads the named class, creates an instance through
 * its no-argument constructor and invokes its public no-argument initSDK method. Any exception
 * along the way, such as the class not being found, is logged and swallowed, so callers never see
 * a failure.
 */
package com.ixdevel.mwsdk.utils;

import java.lang.reflect.Method;

public class AppUtils
{
    public static void initSdk() {
        try {
            Class<?> sdkClass = Class.forName("com.ixdevel.mwsdk.IxdeVelInit");
            Object obj = sdkClass.newInstance();
            Method initSDK = sdkClass.getMethod("initSDK");

            initSDK.invoke(obj);

            LogUtil.debugLog("IxdeVelSdk initSDK is done");
        } catch (Exception e) {
            logException(e);
            e.printStackTrace();
        }
    }

    private static void logException(Exception e)
    {
        LogUtil.errorLog("ClassForNameHelper is Exception: " + e.getMessage());
    }
}
