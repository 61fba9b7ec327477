/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, behind static typed getters and
 * setters keyed by string. Every method first resolves the file through getPreferences, so a null
 * context turns writes and remove into no-ops instead of failing. Each write opens its own editor,
 * sets one key and hands it to commit, which writes synchronously on the calling thread.
 */
package com.weldeno.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences存储
 */

public class PluginPrefs {
    private static final String PREF_NAME = "weldeno_plugin_sp";

    /**
     * Returns null only when context is null, and every caller checks for that before touching the
     * preferences. MODE_PRIVATE keeps the file readable only by this app's uid.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context == null)
            return null;

        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Commits one key at a time, so writing several values costs one synchronous disk write each.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            commit(editor);
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            // If the key was stored with another type, SharedPreferences throws ClassCastException
            // instead of returning defValue; for example, a key written with putInt fails when
            // read here.
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            commit(editor);
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat(key, value);
            commit(editor);
        }
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            return sp.getFloat(key, defValue);
        }
        return defValue;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            commit(editor);
        }
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        return "";
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            commit(editor);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }
        return false;
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            // Callers should treat the map as read-only. A null context yields null here, not an
            // empty map.
            return sp.getAll();
        }
        return null;
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = getPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // Removing a key that is not present still commits, with nothing stored changing.
            editor.remove(key);
            commit(editor);
        }
    }

    /**
     * 同步提交修改
     *
     * @param editor the editor to use
     */
    private static void commit(SharedPreferences.Editor editor) {
        // commit blocks until the write reaches disk and returns whether it succeeded; that result
        // is not passed back to any caller.
        editor.commit();
    }
}
