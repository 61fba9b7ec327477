/* Stand-in for PLDroidPlayer (com.pili.pldroid.player, Qiniu) — only what cn.teldero.livesdk calls: a player that keeps its state and calls its listeners, and plays nothing. */
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

/**
 * A media player: keeps its data source and state (idle → preparing → prepared → playing/paused → idle) and calls
 * its listeners on the main thread (prepared; on start the audio rendering-start info; errors for a missing
 * source). It decodes and plays nothing.
 */
public class PLMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private PlayerState state = PlayerState.IDLE;
    private boolean startWhenPrepared;
    private PLOnErrorListener onErrorListener;
    private PLOnInfoListener onInfoListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;

    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
        if (state == PlayerState.DESTROYED) {
            throw new IllegalStateException("player released");
        }
        dataSource = path;
        state = PlayerState.IDLE;
    }

    public void prepareAsync() throws IllegalStateException {
        if (state == PlayerState.DESTROYED) {
            throw new IllegalStateException("player released");
        }
        state = PlayerState.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.PREPARING) {
                    return;
                }
                if (TextUtils.isEmpty(dataSource)) {
                    state = PlayerState.ERROR;
                    if (onErrorListener != null) {
                        onErrorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
                    }
                    return;
                }
                state = PlayerState.PREPARED;
                info(PLOnInfoListener.MEDIA_INFO_CONNECTED, 0);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(0);
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
    }

    public void start() throws IllegalStateException {
        if (state == PlayerState.PREPARING || state == PlayerState.IDLE && !TextUtils.isEmpty(dataSource)) {
            startWhenPrepared = true;
            return;
        }
        if (state != PlayerState.PREPARED && state != PlayerState.PAUSED && state != PlayerState.COMPLETED) {
            return;
        }
        boolean first = state != PlayerState.PAUSED;
        state = PlayerState.PLAYING;
        if (first) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == PlayerState.PLAYING) {
                        info(PLOnInfoListener.MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() throws IllegalStateException {
        startWhenPrepared = false;
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stop() throws IllegalStateException {
        startWhenPrepared = false;
        if (state != PlayerState.DESTROYED) {
            state = PlayerState.IDLE;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        state = PlayerState.DESTROYED;
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public void setLooping(boolean looping) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private void info(int what, int extra) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(what, extra);
        }
    }
}
