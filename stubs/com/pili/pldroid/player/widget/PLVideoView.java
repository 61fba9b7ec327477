/* Stand-in for PLDroidPlayer (com.pili.pldroid.player, Qiniu) — only what cn.teldero.livesdk calls: a player that keeps its state and calls its listeners, and plays nothing. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A video view: holds a render view and a {@link PLMediaPlayer} for the path it is given, shows the cover view until
 * the video rendering starts, and passes the player's events to its listeners. It decodes and shows nothing.
 */
public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    protected final View renderView;
    private PLMediaPlayer player;
    private AVOptions avOptions = new AVOptions();
    private String videoPath;
    private boolean looping;
    private View coverView;
    private final Map<String, String> metadata = new HashMap<>();
    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderView = createRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    protected View createRenderView(Context context) {
        return new SurfaceView(context);
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options == null ? new AVOptions() : options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        metadata.clear();
        releasePlayer();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        player = new PLMediaPlayer(getContext(), avOptions);
        player.setLooping(looping);
        player.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (what == MEDIA_INFO_AUDIO_RENDERING_START) {
                    // a video view's first frame
                    what = MEDIA_INFO_VIDEO_RENDERING_START;
                }
                if (what == MEDIA_INFO_VIDEO_RENDERING_START && coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
            }
        });
        player.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                return onErrorListener != null && onErrorListener.onError(errorCode);
            }
        });
        player.setOnCompletionListener(onCompletionListener);
        player.setOnBufferingUpdateListener(onBufferingUpdateListener);
        player.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
            }
        }
    }

    @Override
    public void start() {
        if (player == null && !TextUtils.isEmpty(videoPath)) {
            setVideoPath(videoPath);
        }
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stopPlayback() {
        releasePlayer();
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getDuration() {
        return -1;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(long pos) {
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public Map<String, String> getMetadata() {
        return new HashMap<>(metadata);
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
        if (player != null) {
            player.setOnBufferingUpdateListener(listener);
        }
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
        if (player != null) {
            player.setOnVideoSizeChangedListener(listener);
        }
    }
}
