/*
 * Reads and writes two values in the "commons" shared preferences: the play-without-WLAN setting
 * and a cached user token. Every public method takes a context, locks the class-wide LOCK, and
 * gets the preferences through obtainPreferences. That method caches them behind a weak reference
 * and reloads them through PreferencesHelper once the reference has been cleared. Writes and
 * removals go through PreferencesHelper rather than editing directly.
 */
package cn.teldero.livesdk.common.persistence.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.teldero.livesdk.common.util.persistence.preference.PreferencesHelper;

import java.lang.ref.WeakReference;

/**
 * Desc:  Gets or sets values of the common preference.
 */
public class CommonPrefsHelper {

    private static final String PREFS_NAME = "commons";

    // Settings
    private static final String PREF_SETTINGS_PLAY_NO_WLAN = "live_play_no_wlan";

    // Logic
    private static final String PREF_CACHED_USER_TOKEN = "live_saved_token";

    /**
     * The class object serves as the lock, so calls through different helper instances still
     * exclude one another.
     */
    private static final Object LOCK = CommonPrefsHelper.class;

    /**
     * A weak reference lets the cached preferences object be collected; obtainPreferences fetches
     * it again when get() returns null.
     */
    private WeakReference<SharedPreferences> prefs;

    private CommonPrefsHelper() {}

    public static CommonPrefsHelper instance() {
        return SingletonHolder.INSTANCE = new CommonPrefsHelper();
    }

    /**
     * The setting is stored as an int, and only 1 means enabled; a missing key reads as 0, which
     * means disabled.
     */
    public boolean couldPlayWithoutWlan(Context appContext) {
        synchronized (LOCK) {
            int enable = obtainPreferences(appContext).
                    getInt(PREF_SETTINGS_PLAY_NO_WLAN, 0/* 0 is default value.*/);
            return enable == 1; /* 1 is Enable, default value tmp disabled.*/
        }
    }

    /**
     * The boolean is saved as 1 or 0 so that couldPlayWithoutWlan can read it back.
     */
    public void enablePlayWithoutWlan(Context appContext, boolean enable) {
        synchronized (LOCK) {
            PreferencesHelper.savePref(
                    obtainPreferences(appContext),
                    PreferencesHelper.PrefType.INT,
                    PREF_SETTINGS_PLAY_NO_WLAN,
                    enable ? 1 : 0);
        }
    }

    /**
     * Returns "" when no token has been saved.
     */
    public String loadUserTokenCached(Context context) {
        synchronized (LOCK) {
            return obtainPreferences(context).getString(PREF_CACHED_USER_TOKEN, "");
        }
    }

    /**
     * A null or empty token removes the key instead of storing an empty value, so a later load
     * falls back to "".
     */
    public void saveUserTokenCached(Context context, String token) {
        synchronized (LOCK) {
            SharedPreferences prefs = obtainPreferences(context);
            if (!TextUtils.isEmpty(token)) {
                PreferencesHelper.savePref(
                        prefs,
                        PreferencesHelper.PrefType.STRING,
                        PREF_CACHED_USER_TOKEN,
                        token
                );
            } else PreferencesHelper.removePrefs(prefs, PREF_CACHED_USER_TOKEN);
        }
    }

    /**
     * Does no locking of its own; callers must already hold LOCK because the prefs field is read
     * and replaced here.
     */
    private SharedPreferences obtainPreferences(Context context) {
        SharedPreferences preferences = null;
        if (null != prefs) preferences = prefs.get();
        if (null == preferences) {
            preferences = PreferencesHelper.getSharedPreferences(context, PREFS_NAME);
            prefs = new WeakReference<>(preferences);
        }
        return preferences;
    }

    private static final class SingletonHolder {
        static CommonPrefsHelper INSTANCE;
    }
}
