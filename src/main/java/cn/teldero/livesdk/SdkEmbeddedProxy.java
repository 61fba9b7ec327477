/*
 * Forwards IYZLiveEmbedded calls to an implementation class that the static initializer loads by
 * name, and creates one shared instance of it lazily on first use. Most public methods first check
 * checkSdkEnable() and log an error and return when it is false. They then return quietly if no
 * instance could be made, and only after that delegate. If the class is absent, IMPL stays null
 * and no call reaches a delegate; obtainVisitStudioRoom then returns an empty string. initialize
 * and clearUserSession also call the superclass, in opposite order relative to the delegate.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.studio.model.StudioDetails;

import java.util.Map;

/**
 * 将调用转发给通过反射加载的实现类
 */
/*package*/ class SdkEmbeddedProxy extends SdkEmbeddedSuper implements IYZLiveEmbedded {

    /**
     * Suffix for the disabled-SDK log lines; each message also names a label, which can differ
     * from the Java method, as when initialize logs signIn.
     */
    private static final String ERR_DISABLE = "SDK \u5f53\u524d\u4e0d\u53ef\u7528";

    /**
     * Stays null when the class lookup fails, which getProxy treats as no implementation
     * available.
     */
    private static Class<? extends IYZLiveEmbedded> IMPL;
    /**
     * The class object itself is the monitor, so this lock is shared with any static synchronized
     * code on this class.
     */
    private static final Object S_LOCK = SdkEmbeddedProxy.class;
    /**
     * Shared by every proxy instance; only getProxy assigns it, and nothing in this class clears
     * it.
     */
    private static IYZLiveEmbedded IMPLInstance;

    static {
        try {
            IMPL = (Class<? extends IYZLiveEmbedded>) Class.forName("cn.teldero.livesdk.YZLiveEmbeddedImpl");
        } catch (ClassNotFoundException e) {
            Logger.e("TeldeRoLive", "SdkEmbeddedProxy => static initializer: \n"
                    + "Fail to load class <cn.teldero.livesdk.YZLiveEmbeddedImpl>", e);
        }
    }

    @Override
    public void initialize( @NonNull Activity activityOrApplication, String token, String openId,@NonNull Map<String, String> appGameId, @Nullable IYZLiveListener doubleNotifyListener) {
        // The gate comes from the superclass; when it is false, neither the superclass nor the
        // delegate sees the login.
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "signIn", ERR_DISABLE));
            return;
        }

        // The superclass runs first, so its setup is in place before the delegate initializes, and
        // it runs even when no delegate can be created.
        super.initialize(activityOrApplication, token, openId , appGameId, doubleNotifyListener);
        if (getProxy() == null) {
            return;
        }
        getProxy().initialize(activityOrApplication, token, openId, appGameId, doubleNotifyListener);
    }

    @Override
    public void clearUserSession() {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "signOut", ERR_DISABLE));
            return;
        }
        // The delegate's session is cleared before the superclass's, the reverse of the order in
        // initialize.
        if (getProxy() != null) {
            getProxy().clearUserSession();
        }
        super.clearUserSession();
    }

    @Override
    public void toggleLauncherMode(int launcherMode, Point launcherStartup) {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "toggleLauncherFixed", ERR_DISABLE));
            return;
        }

        if (getProxy() == null) {
            return;
        }
        getProxy().toggleLauncherMode(launcherMode, launcherStartup);
    }

    @Override
    public void close() {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "release", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().close();
    }

    /**
     * Returns null, so this proxy supplies no lifecycle callbacks of its own to the superclass.
     */
    @Override
    protected Application.ActivityLifecycleCallbacks provideLifecycleCallbacks() {
        return null;
    }

    @Override
    public void removeLive() {
        if (! checkSdkEnable()) {
            Logger.w(String.format("Internal %s: %s", "removeLive", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().removeLive();
    }

    @Override
    public void stopAudio() {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Internal %s: %s", "stopAudio", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().stopAudio();
    }

    @Override
    public void resumeAudio(boolean fromStudio) {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Internal %s: %s", "checkSdkEnable", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().resumeAudio(fromStudio);
    }

    @Override
    public void openHome(Activity hostActivity, String audio, String anchor) {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "openLives", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().openHome(hostActivity, audio, anchor);
    }

    @Override
    public void resumeEntrance(String audio, String anchor) {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Internal %s: %s", "resumeEntrance", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().resumeEntrance(audio, anchor);
    }

    @Override
    public void openStudio(Activity hostActivity, String studioRoom) {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "showLiveStudio", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().openStudio(hostActivity, studioRoom);
    }

    @Override
    public void openStudio(Activity hostActivity, StudioDetails studio) {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Internal %s: %s", "openStudio", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().openStudio(hostActivity, studio);
    }

    @Override
    public String obtainVisitStudioRoom() {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "getLiveRoomVisit", ERR_DISABLE));
            // Both failure paths return an empty string rather than null; on success the
            // delegate's value is passed through unchanged.
            return "";
        }
        if (getProxy() == null) {
            return "";
        }
        return getProxy().obtainVisitStudioRoom();
    }

    @Override
    public void closeLiveStudio() {
        if (! checkSdkEnable()) {
            Logger.e(String.format("Called %s: %s", "closeLiveStudio", ERR_DISABLE));
            return;
        }
        if (getProxy() == null) {
            return;
        }
        getProxy().closeLiveStudio();
    }

    @Override
    public void notifyStateChanged(Bundle bundle) {
        // No enable check here, unlike the other forwarding methods, so state changes reach the
        // delegate whenever an instance exists.
        if (getProxy() == null) {
            return;
        }
        getProxy().notifyStateChanged(bundle);
    }

    @Nullable
    private IYZLiveEmbedded getProxy() {
        // Without a loaded class there is nothing to instantiate, so every caller gets null and
        // skips delegation.
        if (IMPL == null) {
            return null;
        }
        // Double-checked creation: the first null test skips the lock once an instance exists, and
        // the second test under the lock keeps two threads from both creating one.
        if (IMPLInstance == null) {
            synchronized (S_LOCK) {
                if (IMPLInstance == null) {
                    try {
                        // Needs an accessible no-argument constructor. On failure the stack trace
                        // is printed, IMPLInstance stays null, and the next call tries again.
                        IMPLInstance = IMPL.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return IMPLInstance;
    }
}
