/* Stand-in for PLDroidPlayer (com.pili.pldroid.player, Qiniu) — only what cn.teldero.livesdk calls: a player that keeps its state and calls its listeners, and plays nothing. */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options, kept by key. */
public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final int MEDIA_CODEC_SW_DECODE = 0;

    private final Map<String, Integer> integers = new HashMap<>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }
}
