/* Stand-in for PLDroidPlayer (com.pili.pldroid.player, Qiniu) — only what cn.teldero.livesdk calls: a player that keeps its state and calls its listeners, and plays nothing. */
package com.pili.pldroid.player;

/** A media controller and the player control it drives. */
public interface IMediaController {

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void hide();

    boolean isShowing();
}
