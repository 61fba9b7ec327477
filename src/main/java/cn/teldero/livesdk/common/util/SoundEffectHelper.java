/*
 * Keeps a shared SoundPool keyed by named effect constants, mapping each supported effect to a raw
 * resource name and caching the sample id that SoundPool.load returns. init builds the pool (with
 * the builder API when DeviceUtils.fitSysVersion accepts LOLLIPOP, with the older constructor
 * otherwise), keeps the application context and preloads the click beep. loadSound throws if
 * called before init, and release frees the pool.
 */
package cn.teldero.livesdk.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEffectHelper {

    public static final String EFFECT_BEEP_CLICK = "cn.teldero.sdk.live.effect.CLICK_BEEP";
    public static final String EFFECT_FEEDBACK_CLAIMED = "cn.teldero.sdk.live.effect.CLAIMED";
    public static final String EFFECT_VOICE_SPOILED = "cn.teldero.sdk.live.effect.VOICE_SPOILED";
    public static final String EFFECT_TICK_NUMBERS = "cn.teldero.sdk.live.effect.TICK_NUMBERS";
    public static final String EFFECT_PAGE_TURNING = "cn.teldero.sdk.live.effect.PAGE_TURNING";
    public static final String EFFECT_GOODS_SELECTED = "cn.teldero.sdk.live.effect.SELECT_GOODS";
    /**
     * Whitelist checked by validateEffect; an effect outside it is never loaded.
     */
    private static final List<String> EFFECTS_SUPPORT = Arrays.asList(EFFECT_BEEP_CLICK,
            EFFECT_FEEDBACK_CLAIMED,
            EFFECT_VOICE_SPOILED,
            EFFECT_TICK_NUMBERS,
            EFFECT_PAGE_TURNING,
            EFFECT_GOODS_SELECTED);

    private static SoundPool sSoundPool;
    /**
     * Maps an effect name to its sample id; filled lazily by loadSound, so each effect is loaded
     * at most once.
     */
    private static Map<String, Integer> sSoundMap;
    private static Context sAppContext;

    /**
     * Upper bound on the number of streams the pool plays at once.
     */
    private static final int MAX_SOUND_SUPPORT = 6;

    public static void init(Context context) {
        if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.LOLLIPOP)) {
            // The legacy stream type STREAM_MUSIC matches the stream used by the pre-LOLLIPOP
            // constructor.
            AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            sSoundPool = new SoundPool.Builder()
                    .setMaxStreams(MAX_SOUND_SUPPORT)
                    .setAudioAttributes(attributes)
                    .build();
        } else {
            sSoundPool = new SoundPool(MAX_SOUND_SUPPORT, AudioManager.STREAM_MUSIC, 0);
        }
        // Kept as the application context, so loading sounds does not hold on to an Activity.
        sAppContext = context.getApplicationContext();
        sSoundMap = new HashMap<>();
        loadSound(EFFECT_BEEP_CLICK);
    }

    public static void play(String effect) {

    }

    public static void release() {
        if (sSoundPool != null) {
            sSoundPool.release();
        }
    }

    /**
     * Returns the cached sample id, loads and caches it on first use, or returns 0 for an empty or
     * unsupported effect.
     */
    private static Integer loadSound(String effect) {
        if (sSoundPool == null) {
            throw new IllegalStateException("Sound-pool has not init yet.");
        }
        Integer resId = 0;
        if (validateEffect(effect)) {
            resId = sSoundMap.get(effect);
            if (resId == null) {
                // Resolves the raw resource by name through ResUtil in the context's package; the
                // last argument is the load priority, 0.
                resId = sSoundPool.load(sAppContext,
                        ResUtil.getResId(sAppContext, map(effect), "raw"),
                        0);
                sSoundMap.put(effect, resId);
            }
        }
        return resId;
    }

    private static boolean validateEffect(String effect) {
        return !TextUtils.isEmpty(effect) && EFFECTS_SUPPORT.contains(effect);
    }

    /**
     * Returns "" for names not listed; loadSound calls it only after validateEffect, so every case
     * it reaches has a mapping.
     */
    private static String map(String effect) {
        String raw = "";
        switch (effect) {
            case EFFECT_BEEP_CLICK:
                raw = "wml_beep_click";
                break;
            case EFFECT_FEEDBACK_CLAIMED:
                raw = "wml_claimed";
                break;
            case EFFECT_VOICE_SPOILED:
                raw = "wml_followed";
                break;
            case EFFECT_TICK_NUMBERS:
                raw = "wml_number";
                break;
            case EFFECT_PAGE_TURNING:
                raw = "wml_turn_page";
                break;
            case EFFECT_GOODS_SELECTED:
                raw = "wml_select_goods";
                break;
        }
        return raw;
    }

}
