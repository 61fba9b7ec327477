/*
 * Wraps exactly one playback target and ties its play, pause and stop to Android audio focus. A
 * caller mounts either a raw PLMediaPlayer or a MediaPlayerControl (typically a PLVideoView or
 * PLVideoTextureView) once, sets a path, then drives it with start, pause, stop and finally
 * recycle. The public methods delegate to the private perform methods, which switch on mountType
 * to reach the mounted target. The stopPlayback flag is shared between the public calls and the
 * focus callback, so that regaining focus resumes playback only if the user has not paused or
 * stopped it.
 */
package cn.teldero.livesdk.common.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import cn.teldero.livesdk.common.util.Logger;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pili.pldroid.player.widget.PLVideoView;

import java.io.IOException;

/**
 * 直播播放器持有者
 *
 */

public class LivePlayerHolder implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "LivePlayerHolder";

    /** 挂载状态 - 播放器 */
    private static final int HOLDER_TYPE_MEDIA_PLAYER = 832;
    /** 挂载状态 - 控制器 */
    private static final int HOLDER_TYPE_MEDIA_CONTROLLER = 884;

    /** 挂载播放器或控制器码 */
    private int mountType;
    private Context context;
    private PLMediaPlayer mediaPlayer;
    private IMediaController.MediaPlayerControl mediaController;
    /** 关闭播放 */
    private boolean stopPlayback;

    public LivePlayerHolder(Context context) {
        mountType = 0;
        this.context = context;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a permanent gain or loss is handled; transient loss codes match no case and leave
        // playback as it is.
        switch (focusChange) {
            // AUDIOFOCUS_GAIN
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.d(TAG, "AUDIOFOCUS_GAIN");
                if (!stopPlayback) {
                    performPlayerStart();
                }
                break;
            // AUDIOFOCUS_LOSS
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.d(TAG, "AUDIOFOCUS_LOSS");
                performPlayerPause();
                break;
        }
    }

    /**
     * Only one mount is allowed per holder: a second call to either overload, or any call after
     * recycle (mountType -1), throws.
     */
    public void mountMediaController(PLMediaPlayer mediaPlayer) {
        if (mountType != 0) {
            throw new IllegalStateException("Already mount media controller.");
        }
        mountType = HOLDER_TYPE_MEDIA_PLAYER;
        this.mediaPlayer = mediaPlayer;
        this.mediaController = null;
    }

    public void mountMediaController(IMediaController.MediaPlayerControl mdptControl) {
        if (mountType != 0) {
            throw new IllegalStateException("Already mount media controller.");
        }
        this.mediaController = mdptControl;
        this.mediaPlayer = null;
        mountType = HOLDER_TYPE_MEDIA_CONTROLLER;
    }

    /**
     * After recycle mountType is -1, so the > 0 test returns null instead of a cleared field.
     */
    public Object getPlayer() {
        return mountType > 0 ?
            (mountType == HOLDER_TYPE_MEDIA_PLAYER ? mediaPlayer : mediaController) : null;
    }

    public void setMediaPath(String mediaPath) {
        // A null or empty path is ignored, and so is any path set before a target is mounted,
        // because the switch has no matching case.
        if (!TextUtils.isEmpty(mediaPath)) {
            switch (mountType) {
                // 媒体播放器
                case HOLDER_TYPE_MEDIA_PLAYER:
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.setDataSource(mediaPath);
                            // Preparation is asynchronous, so a start issued right after this may
                            // hit an unprepared player; performPlayerStart catches the
                            // IllegalStateException that results.
                            mediaPlayer.prepareAsync();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                // 控制器
                case HOLDER_TYPE_MEDIA_CONTROLLER:
                    if (mediaController != null) {
                        // Only these two view types can take a path; any other MediaPlayerControl
                        // implementation is left unchanged. The current stream is stopped before
                        // the new path is set.
                        if (mediaController instanceof PLVideoTextureView) {
                            PLVideoTextureView cvTexture = (PLVideoTextureView) mediaController;
                            cvTexture.stopPlayback();
                            cvTexture.setVideoPath(mediaPath);
                        } else if (mediaController instanceof PLVideoView) {
                            PLVideoView cvLive = (PLVideoView) mediaController;
                            cvLive.stopPlayback();
                            cvLive.setVideoPath(mediaPath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        // Checks both fields whatever the mount type; once recycle has nulled them this returns
        // false.
        return (mediaController != null && mediaController.isPlaying())
            || (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * 启动播放
     *
     * @return
     */
    public boolean start() {
        boolean startStat = false;
        // Clearing the flag before the focus request lets a later AUDIOFOCUS_GAIN resume playback
        // even if this request is not granted. When focus is denied, nothing is started and false
        // is returned.
        if (isAvailable()) {
            stopPlayback = false;
            startStat = requestAudioFocus();
            if (startStat) {
                performPlayerStart();
            }
        }
        Logger.d(TAG, "request start playback >>>>> " + startStat);
        return startStat;
    }

    /**
     * 请求暂停播放
     */
    public void pause() {
        Logger.d(TAG, "request pause playback >>>>>");
        // The flag is raised before pausing so that a focus gain arriving afterwards does not undo
        // the pause.
        stopPlayback = true;
        performPlayerPause();
        abandonAudioFocus();
    }

    /**
     * 请求停止播放
     */
    public void stop() {
        Logger.d(TAG, "request stop playback >>>>>");
        stopPlayback = true;
        performPlayerStop();
        abandonAudioFocus();
    }

    /**
     * 销毁
     */
    public void recycle() {
        Logger.d(TAG, "recycle player holder >>>>>");
        // Stops the target while mountType still selects it. The mode is then set to -1, so every
        // later call falls through the switches, and the null context makes isAvailable false.
        performPlayerStop();
        context = null;
        mediaPlayer = null;
        mediaController = null;
        mountType = -1;
    }

    private boolean isAvailable() {
        // After recycle both conditions fail: mountType is -1, which is nonzero, but context is
        // null.
        return mountType != 0 && context != null;
    }

    /**
     * 请求音频焦点
     *
     * @return
     */
    private boolean requestAudioFocus() {
        if (isAvailable()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Registers this holder as the focus listener for the music stream, and that is
                // what makes onAudioFocusChange fire later.
                int focusRequestGranted =
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                return focusRequestGranted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }
        return false;
    }

    /**
     * 放弃音频焦点
     */
    private void abandonAudioFocus() {
        if (isAvailable()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
            }
        }
    }

    /**
     * 执行播放器启动
     */
    private void performPlayerStart() {
        // An unmounted or recycled holder (mountType 0 or -1) matches no case, so these perform
        // methods do nothing in that state.
        switch (mountType) {
            case HOLDER_TYPE_MEDIA_PLAYER:
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
            case HOLDER_TYPE_MEDIA_CONTROLLER:
                // Skipping start when the target is already playing avoids a redundant start, for
                // example when a focus gain arrives during playback.
                if (mediaController != null && !mediaController.isPlaying()) {
                    mediaController.start();
                }
                break;
        }
    }

    /**
     * 执行播放器暂停
     */
    private void performPlayerPause() {
        switch (mountType) {
            case HOLDER_TYPE_MEDIA_PLAYER:
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
            case HOLDER_TYPE_MEDIA_CONTROLLER:
                if (mediaController != null) {
                    mediaController.pause();
                }
                break;
        }
    }

    /**
     * 执行播放器停止
     */
    private void performPlayerStop() {
        switch (mountType) {
            case HOLDER_TYPE_MEDIA_PLAYER:
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
            case HOLDER_TYPE_MEDIA_CONTROLLER:
                if (mediaController != null) {
                    // As in setMediaPath, only the two known view types can be stopped; other
                    // controllers are left running.
                    if (mediaController instanceof PLVideoTextureView) {
                        PLVideoTextureView cvTexture = (PLVideoTextureView) mediaController;
                        cvTexture.stopPlayback();
                    } else if (mediaController instanceof PLVideoView) {
                        PLVideoView cvLive = (PLVideoView) mediaController;
                        cvLive.stopPlayback();
                    }
                }
                break;
        }
    }
}
