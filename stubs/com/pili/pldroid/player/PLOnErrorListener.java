/* Stand-in for PLDroidPlayer (com.pili.pldroid.player, Qiniu) — only what cn.teldero.livesdk calls: a player that keeps its state and calls its listeners, and plays nothing. */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_OPEN_FAILED = -2;
    int ERROR_CODE_IO_ERROR = -3;

    /** @return true when the error was handled */
    boolean onError(int errorCode);
}
