/*
 * Wraps Android SharedPreferences so every preference file the SDK opens gets a fixed name prefix,
 * and typed values can be written in batches. Callers get a SharedPreferences from
 * getSharedPreferences and pass it to savePref, savePrefs or removePrefs. Each of these opens one
 * editor, makes all its changes and calls apply once. putPreference maps a PrefType to the
 * matching typed put, so the type tag and the value must agree.
 */
package cn.teldero.livesdk.common.util.persistence.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Set;

/**
 * 【用于方便操作SharedPreferences的辅助类】
 */
public class PreferencesHelper {

    /**
     * The %s receives the caller's name: "user" becomes cn.teldero.livesdk.preferences_user, and a
     * null name gives the suffix null.
     */
    private static final String PREFS_NAME_HOLDER = "cn.teldero.livesdk.preferences_%s";


    /**
     * 【获取指定名称的sharedAPI】
     *
     * @param prefsName prefs的名称，会被拼接到固定前缀之后作为实际的文件名称
     */
    public static SharedPreferences getSharedPreferences(@NonNull Context context,
            String prefsName) {
        return context.getSharedPreferences(String.format(PREFS_NAME_HOLDER, prefsName),
                Context.MODE_PRIVATE);
    }

    /**
     * 【保存偏好配置】
     */
    public static void savePref(@NonNull SharedPreferences sharedPrefs, PrefType type, String key,
            Object value) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        putPreference(editor, type, key, value);
        editor.apply();
    }


    /**
     * 【保存偏好配置】
     */
    public static void savePrefs(@NonNull SharedPreferences sharedPrefs, PrefEntry... prefs) {
        // With no entries no editor is opened; otherwise all entries go into one editor, so a
        // single apply writes them together.
        if (prefs.length > 0) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            for (PrefEntry pref : prefs) {
                putPreference(editor, pref.type, pref.key, pref.value);
            }
            editor.apply();
        }
    }

    /**
     * 【删除指定的key】
     */
    public static void removePrefs(@NonNull SharedPreferences sharedPrefs, String... keys) {
        if (keys.length > 0) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }


    private static void putPreference(SharedPreferences.Editor editor, PrefType type, String key,
            Object value) {
        // The value is cast to the type the tag names, so a mismatched value throws
        // ClassCastException. A null value for BOOL, INT, FLOAT or LONG throws
        // NullPointerException on unboxing, and STRING falls to the default branch.
        switch (type) {
            case STRING_SET:
                editor.putStringSet(key, (Set<String>) value);
                break;
            case BOOL:
                editor.putBoolean(key, (boolean) value);
                break;
            case INT:
                editor.putInt(key, (int) value);
                break;
            case FLOAT:
                editor.putFloat(key, (float) value);
                break;
            case LONG:
                editor.putLong(key, (long) value);
                break;
            default:
                editor.putString(key, (String) value);
                break;
        }
    }


    /**
     * 【偏好设置的类型】
     */
    public enum PrefType {
        BOOL, FLOAT, INT, LONG, STRING, STRING_SET
    }

    /**
     * 【每个偏好配置属性】
     */
    public static class PrefEntry {

        final PrefType type;
        final String key;
        final Object value;

        public PrefEntry(PrefType type, String key, Object value) {
            this.type = type;
            this.key = key;
            this.value = value;
        }
    }

}
