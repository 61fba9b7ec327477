/*
 * Stores channel ID and a boolean flag in the private shared-preferences file "chmwsdk_sp". Each
 * public method first resolves the preferences through getPrefs, and reads or writes nothing when
 * the context is null. Writes go through commitEditor.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static SharedPreferences getPrefs(Context context) {
        return context == null ? null : context.getSharedPreferences("chmwsdk_sp", Context.MODE_PRIVATE);
    }

    public static void setChannelId(Context context, String value) {
        putString(context, "ChannelId", value);
    }

    public static String getChannelId(Context context) {
        return getString(context, "ChannelId", "");
    }

    /**
     * Any flag value other than 1 is stored as false; for example, 1 gives true and 2 gives false.
     */
    public static void setFlag(Context context, int flag) {
        putBoolean(context, "Flag", flag == 1);
    }

    /**
     * With a null context, getPrefs returns null and the value is silently not written.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            commitEditor(editor);
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs == null ? "" : prefs.getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            commitEditor(editor);
        }
    }

    /**
     * commit writes to disk synchronously on the calling thread, so a call returns only after the
     * write completes.
     */
    private static void commitEditor(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
