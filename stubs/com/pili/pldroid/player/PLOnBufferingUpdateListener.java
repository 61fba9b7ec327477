/* Stand-in for PLDroidPlayer (com.pili.pldroid.player, Qiniu) — only what cn.teldero.livesdk calls: a player that keeps its state and calls its listeners, and plays nothing. */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
