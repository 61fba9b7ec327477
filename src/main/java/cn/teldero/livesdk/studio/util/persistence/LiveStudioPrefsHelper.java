/*
 * Stores a few studio flags and a daily post counter in one SharedPreferences file, reached
 * through a single process-wide instance. Every accessor gets the preferences from
 * obtainSharedPrefs, which caches them behind a weak reference. The gift-batch and guide methods
 * hold the class-object lock while they read or write; the post-counter pair runs without it.
 */
package cn.teldero.livesdk.studio.util.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.teldero.livesdk.common.util.YZLiveDateUtil;
import cn.teldero.livesdk.common.util.persistence.preference.PreferencesHelper;

import java.lang.ref.WeakReference;

public class LiveStudioPrefsHelper {

    /**
     * The class object itself is the monitor, so this is the same lock that any static
     * synchronized method of this class would take.
     */
    private static final Object LOCK = LiveStudioPrefsHelper.class;

    private static final String PREFS_NAME = "studio_danmaku"; // 弹幕偏好表
    private static final String PREF_STORE_SPEECH_SENT = "live_studio_speech_sent"; // 发布帖子记录
    private static final String PREF_GIFT_SEND_BATCH_ALERT = "live_studio_gift_send_batch_alert"; // 批量赠送是否提示
    private static final String PREF_DISPOSED_GUIDE_VERSION = "studio_guide_version"; // 观看引导图版本

    /**
     * Weak, so the cached preferences can be collected; obtainSharedPrefs reloads them once the
     * referent is gone.
     */
    private WeakReference<SharedPreferences> prefs;

    private LiveStudioPrefsHelper() {}

    private static final class SingletonHolder {
        static LiveStudioPrefsHelper INSTANCE = new LiveStudioPrefsHelper();
    }

    public static LiveStudioPrefsHelper instance() {
        return SingletonHolder.INSTANCE;
    }

    public void recordGiftPresentBatchFirst(Context context) {
        synchronized (LOCK) {
            SharedPreferences p = obtainSharedPrefs(context);
            PreferencesHelper.PrefEntry entry = new PreferencesHelper.PrefEntry(PreferencesHelper.PrefType.INT, PREF_GIFT_SEND_BATCH_ALERT, 1);
            PreferencesHelper.savePrefs(p,entry);
        }
    }

    public boolean hasAlertGiftBatch(Context context) {
        synchronized (LOCK) {
            SharedPreferences p = obtainSharedPrefs(context);
            int saved = p.getInt(PREF_GIFT_SEND_BATCH_ALERT, 0);
            // True only when the stored int is exactly 1; the default 0 and any other value give
            // false.
            return saved == 1 ? true : false;
        }
    }

    //// 记录当天发布帖子的次数
    public void recordSpeechSentToday(Context context) {
        SharedPreferences sp = obtainSharedPrefs(context);
        if (sp != null) {
            // Reads, increments and writes back: a stored count of 3 for today becomes today's
            // date followed by 4, and a stale or unreadable entry counts as 0, so the day's first
            // post writes 1.
            int prevSent = querySpeechSentToday(context);
            PreferencesHelper.savePrefs(sp, new PreferencesHelper.PrefEntry(PreferencesHelper.PrefType.STRING, PREF_STORE_SPEECH_SENT, String.format("%s %s", YZLiveDateUtil.getCurrDateStr(null), prevSent + 1)));
        }
    }

    //// 查询当天已经发布帖子数量
    public int querySpeechSentToday(Context context) {
        SharedPreferences sp = obtainSharedPrefs(context);
        if (sp == null) return 0;

        String speechSent = sp.getString(PREF_STORE_SPEECH_SENT, "");
        if (!TextUtils.isEmpty(speechSent)) {
            // The value must split into exactly a date and a count, so a date string containing a
            // space, or an entry from another day, falls back to 0.
            String[] speechSents = speechSent.split(" ");
            String currDate = YZLiveDateUtil.getCurrDateStr(null);
            if (speechSents.length == 2 && TextUtils.equals(currDate, speechSents[0])) {
                String speechSentTimes = speechSents[1];
                // Only all-digit counts pass, so a signed or malformed count is ignored; a digit
                // run beyond int range would make parseInt throw.
                if (speechSentTimes.matches("\\d+")) {
                    return Integer.parseInt(speechSentTimes);
                }
            }
        }

        return 0;
    }

    public boolean isCurGuideDisposed(Context context) {
        synchronized (LOCK) {
            SharedPreferences p = obtainSharedPrefs(context);
            int versionDisposed = p.getInt(PREF_DISPOSED_GUIDE_VERSION, 0);
            // Any stored value of 1 or more counts as disposed, while disposeIntroGuide only ever
            // writes 1.
            return versionDisposed < 1 ? false: true;
        }
    }

    public void disposeIntroGuide(Context context) {
        synchronized (LOCK) {
            SharedPreferences p = obtainSharedPrefs(context);
            PreferencesHelper.PrefEntry entry = new PreferencesHelper.PrefEntry(PreferencesHelper.PrefType.INT, PREF_DISPOSED_GUIDE_VERSION, 1);
            PreferencesHelper.savePrefs(p,entry);
        }
    }

    private SharedPreferences obtainSharedPrefs(Context context) {
        SharedPreferences p = prefs != null ? prefs.get() : null;
        if (p == null) {
            // Loads through the application context and wraps the result, so later calls reuse it
            // until the garbage collector clears it; context must be non-null whenever the cache
            // is empty.
            p = PreferencesHelper.getSharedPreferences(context.getApplicationContext(), PREFS_NAME);
            prefs = new WeakReference<SharedPreferences>(p);
        }
        return p;
    }
}
