/*
 * Shows a splash screen while SDK initialisation runs, and closes once both a splash video and
 * init have reported done. onCreate finds the views, queues a clipboard scan for invite codes,
 * then starts the video or a fallback image, and starts InitManager along with a delayed
 * permission check. The video is played from the app's files directory; if it is missing, a
 * background copy from assets is started for a later launch and the fallback image counts as the
 * video being done. When the permission flow ends, onFinished runs initHelper.execute. The two
 * flags initDone and videoDone are shared between these paths, and whichever completion arrives
 * second finishes the page.
 */
package com.weldeno.ui.act;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.weldeno.async.BaseActivity;
import com.weldeno.context.AppContext;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.PermissionCallback;
import com.weldeno.core.PermissionHelper;
import com.weldeno.core.SessionState;
import com.weldeno.cache.ScreenUtil2;
import com.weldeno.moduel.init.InitManager;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@Keep
public class SplashActivity extends BaseActivity implements PermissionCallback {
    private static final String LOG_TAG = "SplashActivity";
    private static final String VIDEO_FILE_NAME = "video.mp4";

    /**
     * Covers the video until the first player info event hides it.
     */
    View placeholderView;
    VideoView videoView;
    /**
     * Fallback image layout, made visible when the video cannot be played.
     */
    View imageLayout;

    /**
     * 初始化与视频是否已结束, 两者都结束后关闭页面
     */
    boolean initDone;
    boolean videoDone;

    /**
     * Nulled in onFinished; whether it is null decides where later permission results are routed.
     */
    PermissionHelper splashLoader;
    private InitManager initHelper;

    //========: 生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(LOG_TAG, "onCreate");

        setContentView(LayoutRes.pluginActivitySplash);

        ViewUtil.enableCutoutLayout(getWindow());

        placeholderView = findViewById(IdRes.getIdResId("ch_place_holder"));
        videoView = (VideoView) findViewById(IdRes.getIdResId("ch_splash_video"));
        imageLayout = findViewById(IdRes.getIdResId("layout_img"));

        // The clipboard scan is posted, so it runs after onCreate returns, while video and init
        // start right away.
        checkClipboardInvite();
        playVideo();
        initSplash();
    }

    /**
     * 读取剪切板中的邀请码
     */
    private void checkClipboardInvite() {
        // Posting to the decor view defers the clipboard read until the current message is done
        // and the window has been set up.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) SplashActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    ClipData clip = cmb.getPrimaryClip();
                    if (clip == null || clip.getItemCount() == 0) {
                        Logger2.warn(LOG_TAG, "剪切板为空");
                    } else {
                        // Items are checked in order; the first text that starts with either
                        // prefix is stored in full, prefix included, the clipboard is cleared, and
                        // no further items are examined. For example "ch_invite_code123" goes to
                        // setServerName and "ch_invite_wz_code9" goes to setRoleId.
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            ClipData.Item item = clip.getItemAt(i);
                            CharSequence sequence = item.getText();
                            if (sequence != null) {
                                String cont = sequence.toString();
                                Logger2.debug("剪切板内容", cont);
                                if (!TextUtils.isEmpty(cont) && cont.startsWith("ch_invite_code")) {
                                    SessionState.getInstance().setServerName(cont);
                                    //清除剪贴板
                                    cmb.setPrimaryClip(ClipData.newPlainText("", ""));
                                    return;
                                }
                                if (!TextUtils.isEmpty(cont) && cont.startsWith("ch_invite_wz_code")) {
                                    SessionState.getInstance().setRoleId(cont);
                                    //清除剪贴板
                                    cmb.setPrimaryClip(ClipData.newPlainText("", ""));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //========: 播放视频
    @SuppressWarnings("deprecation")
    private void playVideo() {
        // Without a files directory there is no path to play from, so the fallback image stands in
        // for the video.
        if (getFilesDir() == null) {
            Logger2.warn(LOG_TAG, "playVideo getFilesDir null");
            showFallbackImage();
            return;
        }

        String videoPath = getFilesDir() + File.separator + VIDEO_FILE_NAME;
        // The copy runs on a worker thread so the splash is not blocked; the file it writes is
        // used the next time playVideo runs, and this launch shows the fallback image.
        if (!new File(videoPath).exists()) {
            Logger2.debug(LOG_TAG, "playVideo:file not exists", videoPath);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    copyVideoAssets(AppContext.getContext());
                }
            }).start();
            showFallbackImage();
        } else {
            Logger2.debug(LOG_TAG, "playVideo:file exists", videoPath);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Logger2.debug(LOG_TAG, "onPrepared");
                }
            });
            // VideoView.setOnInfoListener exists from API 17 on; on older devices the placeholder
            // is not hidden by this listener.
            if (Build.VERSION.SDK_INT >= 17) {
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        Logger2.debug(LOG_TAG, "onInfo", i);
                        // 隐藏place_holder
                        placeholderView.setVisibility(View.GONE);
                        return true;
                    }
                });
            }
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Logger2.debug(LOG_TAG, "onCompletion");
                    onVideoFinished();
                }
            });
            // On a playback error the fallback image marks the video done and the file is deleted,
            // so a later launch copies it again from assets. Returning true keeps VideoView from
            // showing its own error dialog.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    Logger2.warn(LOG_TAG, "onError", i, i1);
                    showFallbackImage();
                    deleteVideoFile();
                    return true;
                }
            });
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
    }

    /**
     * Failure to delete is logged and swallowed, so the error path continues.
     */
    final void deleteVideoFile() {
        try {
            String videoPath = getFilesDir() + File.separator + VIDEO_FILE_NAME;
            Logger2.debug(LOG_TAG, "deleteFile", new File(videoPath).delete());

        } catch (Exception e) {
            Logger2.exception(e, LOG_TAG, "delete");
        }
    }

    /**
     * Counts as the video ending; calling it more than once is harmless because it only sets a
     * flag and checks it.
     */
    final void showFallbackImage() {
        imageLayout.setVisibility(View.VISIBLE);

        onVideoFinished();
    }

    /**
     * Static and given the application context so it can run on the worker thread without touching
     * the activity.
     */
    static void copyVideoAssets(Context context) {
        Logger2.debug(LOG_TAG, "doCopyAssets");

        // Portrait picks the "p" asset and any other orientation picks "l", e.g. portrait reads
        // "IxdeVelSDK/ch_splash_video_p.mp4".
        String deviceOrientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "p" : "l";
        String videoPath = "IxdeVelSDK/ch_splash_video_" + deviceOrientation + ".mp4";
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getAssets().open(videoPath);
        } catch (Exception e) {
            Logger2.exception(e, LOG_TAG, "doCopyAssets 1");
        }

        // If the asset could not be opened, nothing is written and no output file is created.
        if (is != null) {
            try {
                os = context.openFileOutput(VIDEO_FILE_NAME, Context.MODE_PRIVATE);
                int ch;
                // Copies one byte per read and write call until read returns -1 at end of stream.
                while ((ch = is.read()) != -1) {
                    os.write(ch);
                }
            } catch (Exception e) {
                Logger2.exception(e, LOG_TAG, "doCopyAssets 2");
            } finally {
                // The output is flushed and closed before the input; a failure here is logged and
                // does not propagate.
                try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                    is.close();
                } catch (Exception e) {
                    Logger2.exception(e, LOG_TAG, "doCopyAssets 3");
                }
            }
        }

        Logger2.debug(LOG_TAG, "doCopyAssets finish");
    }

    /**
     * Paired with onInitFinished: each sets its own flag and finishes only if the other flag is
     * already set. For example, if the video ends first, videoDone is set with no finish, and the
     * later onInitFinished sees videoDone true and closes the page.
     */
    public void onVideoFinished() {
        Logger2.debug(LOG_TAG, "finishByVideo", initDone);
        videoDone = true;
        if (!isFinishing() && initDone) {
            finish();
        }
    }

    //========: sdk 初始化
    public void onInitFinished() {
        Logger2.debug(LOG_TAG, "finishByInit", videoDone);
        initDone = true;
        if (!isFinishing() && videoDone) {
            finish();
        }
    }

    private void initSplash() {
        initHelper = new InitManager(SplashActivity.this);
        initHelper.startInit();

        splashLoader = new PermissionHelper(this, this);
        // The permission check runs 200 ms after init has started, on the main thread.
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLoader.checkPermissions();
            }
        }, 200L);
    }

    /**
     * Called when the permission flow ends; after splashLoader is cleared, any later permission
     * results go to initHelper.checkSmsPermission instead.
     */
    @Override
    public void onFinished() {
        if (splashLoader != null) {
            splashLoader = null;
        }

        initHelper.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 from a launched activity closes the splash.
        if (resultCode == 1) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is ignored until both init and video are done; super is not called, so the default back
     * handling never runs here.
     */
    @Override
    public void onBackPressed() {
        Logger2.debug(LOG_TAG, "onBackPressed");
        if (initDone && videoDone) {
            finish();
        }
    }

    @Override
    public void finish() {
        Logger2.debug(LOG_TAG, "finish");
        super.finish();
    }

    @Override
    public void onDestroy() {
        Logger2.debug(LOG_TAG, "onDestroy: isFinishing_" + isFinishing());

        try {
            // Suspends and stops playback so the player is released before the activity is torn
            // down; any exception is logged.
            if (videoView != null) {
                videoView.suspend();
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            Logger2.exception(e, LOG_TAG);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The content rect is cached again on each focus change, when window insets are settled.
        ScreenUtil2.cacheContentRect(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the permission helper while it exists; after onFinished they trigger the
        // SMS permission check instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (splashLoader != null) {
            splashLoader.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            initHelper.checkSmsPermission();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        Logger2.debug(LOG_TAG, "shouldShowRequestPermissionRationale:" + permission);
        return super.shouldShowRequestPermissionRationale(permission);
    }

    //========: 外部启动
    // 供外部吊起
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }
}
