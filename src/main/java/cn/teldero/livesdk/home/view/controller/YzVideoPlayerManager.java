/*
 * Keeps one process-wide LivePlayerHolder bound to the PLVideoTextureView that is showing video,
 * and passes pause, stop and start on to it. setCurrentVideoPlayer has to run before the control
 * methods, which do nothing while no holder exists. releaseVideoPlayer stops and recycles the
 * holder and then drops it.
 */
package cn.teldero.livesdk.home.view.controller;

import cn.teldero.livesdk.common.util.media.LivePlayerHolder;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 视频播放器管理器
 */
public class YzVideoPlayerManager {

    private LivePlayerHolder playerHolder;

    private YzVideoPlayerManager() {}

    private static volatile YzVideoPlayerManager sInstance;

    public static YzVideoPlayerManager instance() {
        // Double-checked locking on the volatile field creates one instance even when several
        // threads call at once.
        if (sInstance == null) {
            synchronized (YzVideoPlayerManager.class) {
                if (sInstance == null)
                    sInstance = new YzVideoPlayerManager();
            }
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(PLVideoTextureView player) {
        // A different view replaces the holder: the old one is stopped and recycled first, then a
        // new holder is built from the view's context and mounted on it. Passing the same view
        // keeps the current holder. player must not be null, since its context is read.
        if (playerHolder == null || playerHolder.getPlayer() != player) {
            releaseVideoPlayer();
            playerHolder = new LivePlayerHolder(player.getContext());
            playerHolder.mountMediaController(player);
        }
    }

    public void releaseVideoPlayer() {
        if (playerHolder != null) {
            playerHolder.stop();
            // The field is cleared after recycling, so the pause, stop and start calls skip until
            // a new view is set.
            playerHolder.recycle();
            playerHolder = null;
        }
    }

    public void pauseCurrentVideo() {
        if (playerHolder != null) {
            playerHolder.pause();
        }
    }

    public void stopCurrentVideo() {
        if (playerHolder != null) {
            playerHolder.stop();
        }
    }

    public void startCurrentVideo() {
        if (playerHolder != null) {
            playerHolder.start();
        }
    }
}
