/*
 * Holds one process-wide PLMediaPlayer for audio. setPLMediaPlayer stops and releases the previous
 * player before taking a new one, isAudioPlaying reports whether it is playing, and
 * releaseAudioPlayer frees it and clears the slot.
 */
package cn.teldero.livesdk.home.view.controller;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * 音频播放器管理器
 */
public class YzAudioPlayerManager {

    private PLMediaPlayer mMediaPlayer;

    private static volatile YzAudioPlayerManager sInstance;

    public static YzAudioPlayerManager instance() {
        if (sInstance == null) {
            synchronized (YzAudioPlayerManager.class) {
                sInstance = new YzAudioPlayerManager();
            }
        }
        return sInstance;
    }

    public void setPLMediaPlayer(PLMediaPlayer mediaPlayer) {
        // Passing the player already held does nothing, so it is not released while in use;
        // passing null releases the current player and leaves none.
        if (mediaPlayer != mMediaPlayer) {
            releaseAudioPlayer();
            mMediaPlayer = mediaPlayer;
        }
    }

    public boolean isAudioPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }


    public void releaseAudioPlayer() {
        if (mMediaPlayer != null) {
            // Stop comes before release, and the field is cleared so later calls see no player.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public PLMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Replaces the reference without stopping or releasing the previous player, unlike
     * setPLMediaPlayer.
     */
    public void setMediaPlayer(PLMediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }
}
