/*
 * A floating live entrance: a small window added through WindowManager that shows an icon, a
 * label, a notice and a play control for a live audio stream. Touches drag the window, and on
 * release it glides to the nearer side edge. After five idle seconds with no audio playing it
 * tucks half out of view, and a touch or icon tap restores it. Audio runs on a player shared
 * through YzAudioPlayerManager, and playback and visibility changes are reported to the injected
 * module bridge. A main-looper handler runs the tuck timer with three messages (schedule, start,
 * cancel), so every path that stops audio or hides the window also clears or restarts that timer.
 */
package cn.teldero.livesdk.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.UiThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.livesdk.ILiveModuleBridge;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.config.Caches;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.view.IYZLiveModule;
import cn.teldero.livesdk.home.ILiveHomeRepo;
import cn.teldero.livesdk.home.LiveHomeManagerImpl;
import cn.teldero.livesdk.home.view.controller.YzAudioPlayerManager;
import cn.teldero.livesdk.studio.model.StudioDetails;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

import java.lang.ref.WeakReference;

/**
 * 直播悬浮窗, 静止一段时间后缩进屏幕边缘
 */
public class YZInnerEntranceViewV1 extends RelativeLayout implements IYZLiveModule {

    /**
     * Releases the shared player and clears any pending tuck so no delayed performDuckOut runs on
     * a view that has left its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAudio();
        if (handler != null) {
            handler.sendEmptyMessage(ACTION_DUCK_CANCEL);
        }
    }

    /**
     * Decides when a gesture becomes a drag. A down event records the anchor points, and any up
     * event restarts the idle countdown. A move intercepts once the finger has gone past the touch
     * slop, which takes the gesture away from the play control and icon so onTouchEvent moves the
     * window. The point objects are created on first use and then reused for each gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        if (dragStartLocation == null) {
            dragStartLocation = new Point();
        }
        if (startTouchPoint == null) {
            startTouchPoint = new PointF();
        }
        if (lastTouchPoint == null) {
            lastTouchPoint = new PointF();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Drag is re-enabled only in launcher display mode 0. In other modes disableDrag
                // keeps the value the constructor gave it, which is true.
                if (Config.get().valueInt("cn.teldero.sdk.live.LAUNCHER_DISPLAY_MODE") == 0) {
                    disableDrag = false;
                    // Only pointer id 0 sets the anchors, so a second finger landing does not
                    // reset the drag origin.
                    if (ev.getPointerId(ev.getActionIndex()) == 0) {
                        startTouchPoint.set(rawX, rawY);
                        lastTouchPoint.set(rawX, rawY);
                        int[] dragStartLocationInWindow = new int[2];
                        this.getLocationInWindow(dragStartLocationInWindow);
                        // The window position at touch-down is kept in dragStartLocation.
                        dragStartLocation.set(dragStartLocationInWindow[0], dragStartLocationInWindow[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Every lift, whether or not it was a drag, restarts the five-second countdown
                // before tucking.
                scheduleDuckOut();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!disableDrag) {
                    float deltaX = Math.abs(rawX - startTouchPoint.x);
                    float deltaY = Math.abs(rawY - startTouchPoint.y);
                    // Either axis alone can trigger the drag. With a slop of 24 px, a move of 10
                    // px across and 30 px down intercepts.
                    isIntercept = deltaX >= moveTouchSlop || deltaY >= moveTouchSlop;
                    if (entranceDucked) {
                        // A tucked entrance is restored on the first move, before any dragging
                        // happens.
                        resetFromDuckOut();
                    }
                    // Returns here directly, so super is not consulted for move events while drag
                    // is enabled.
                    return isIntercept;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean value = false;
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!disableDrag && !entranceDucked) {
                    // The delta is taken from lastTouchPoint rather than the start point, so each
                    // event adds only its own step to wmParams.
                    int deltaX = (int) (rawX - lastTouchPoint.x);
                    int deltaY = (int) (rawY - lastTouchPoint.y);
                    wmParams.x += deltaX;
                    wmParams.y += deltaY;
                    lastTouchPoint.set(rawX, rawY);
                    value = true;
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        windowManager.updateViewLayout(this, wmParams);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (!disableDrag && !entranceDucked && event.getPointerId(event.getActionIndex()) == 0) {
                    // Setting disableDrag stops further moves from dragging until the next down
                    // event clears it again in onInterceptTouchEvent.
                    disableDrag = true;
                    translationFly();
                }
                break;
            default:
                break;
        }
        // Returning true during a drag keeps the remaining events of the gesture coming to this
        // view.
        return value || super.onTouchEvent(event);
    }

    /**
     * DURATION_ANIM_DUCK is the tuck animation length and DURATION_BEFORE_DUCK is the idle delay,
     * both in milliseconds. The ACTION_* values are Handler message codes and only need to differ
     * from each other.
     */
    private static final int DURATION_ANIM_DUCK = 500;
    private static final int DURATION_BEFORE_DUCK = 5000;
    private static final int ACTION_DUCK_START = 3;
    private static final int ACTION_DUCK_SCHEDULE = 320;
    private static final int ACTION_DUCK_CANCEL = 348;
    private static final String TAG = "YZInnerEntranceViewV1";
    /**
     * The constructor casts its context to Activity, so building this view from any other Context
     * throws ClassCastException.
     */
    private Activity mContext;
    private ILiveModuleBridge moduleBridge;
    /**
     * Window layout for the entrance. Because gravity is START|TOP, x and y are the top-left
     * corner in pixels. Dragging, gliding, tucking and update() all change it.
     */
    private WindowManager.LayoutParams wmParams = null;
    private ILiveHomeRepo homeRepo;
    /**
     * True from showLive's addView until hideLive or destroy, and consulted before every
     * WindowManager update.
     */
    private boolean isShown = false;   //是否在屏幕
    private LinearLayout playLayout;   //播放图标布局
    private ImageView playIcon;        //播放图标
    private TextView playStatus;       //播放状态
    private ImageView entranceImage;               //入口图片
    private ImageView entranceImageLabel;          //入口图片标志
    private ImageView entranceMusic;               //音乐图片 运动
    private ImageView entranceMusic1;              //音乐图片 运动
    private TextView entranceNotice;  //入口公告
    /**
     * These animators for the two note images are built once in playMusicAnimation and reused
     * afterwards.
     */
    private ObjectAnimator objectAnimator1;
    private ObjectAnimator objectAnimator2;
    private String audioUrl;
    private String anchorUrl;
    /**
     * When non-empty, an icon tap fetches details for this room before opening it. A failed fetch
     * clears it.
     */
    private String studioRoomStashed;
    /**
     * Reused as output arrays for getLocationOnScreen in performDuckOut.
     */
    private int[] locationIcon = new int[2];
    private int[] locationBulletin = new int[2];
    /**
     * Created on the main looper, so duck messages always run on the UI thread.
     */
    private Handler handler = new EntranceHandler(this);
    /**
     * The margins and label size read at construction are the untucked layout, and
     * resetFromDuckOut puts them back.
     */
    private int iconOffsetStart;
    private int labelOffsetStart;
    private Point labelSizeSpec;
    private PointF startTouchPoint;
    private PointF lastTouchPoint;
    private boolean disableDrag;
    /**
     * Set at the start of the tuck animation and cleared only by resetFromDuckOut, so a touch
     * during the animation already counts as tucked.
     */
    private boolean entranceDucked;
    private Point dragStartLocation;
    /**
     * Only y is used. It holds the right-edge x target of the last glide, and performDuckOut tucks
     * only at x <= 0 or at x values at or beyond it.
     */
    private Point stickyLocation;
    private ValueAnimator dragFlyAnim;
    private int moveTouchSlop;
    /**
     * Either built here and handed to YzAudioPlayerManager, or taken from that manager when it
     * already holds one.
     */
    private PLMediaPlayer mMediaPlayer;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;

    /**
     * Inflates the layout, wires the two click targets, records the untucked metrics and prepares
     * the window parameters. The window itself is added later by showLive.
     */
    public YZInnerEntranceViewV1(Context context) {
        super(context);
        mContext = (Activity) context;
        homeRepo = LiveHomeManagerImpl.instance().homeRepo();
        moveTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Outside display mode 0 the entrance starts with drag disabled, and onInterceptTouchEvent
        // never re-enables it.
        disableDrag = Config.get().valueInt("cn.teldero.sdk.live.LAUNCHER_DISPLAY_MODE") != 0;
        View v = ViewUtils.inflate(getContext(), "wml_entranceview", this);
        playLayout = (LinearLayout) ViewUtils.findViewById(v, "wml_play_layout");
        playIcon = (ImageView) ViewUtils.findViewById(v, "wml_play_icon");
        playStatus = (TextView) ViewUtils.findViewById(v, "wml_play_status");
        entranceImage = (ImageView) ViewUtils.findViewById(v, "wml_entrance_image");
        entranceImageLabel = (ImageView) ViewUtils.findViewById(v, "wml_entrance_label");
        entranceMusic = (ImageView) ViewUtils.findViewById(v, "wml_entrance_music");
        entranceMusic1 = (ImageView) ViewUtils.findViewById(v, "wml_entrance_music_1");
        entranceNotice = (TextView) ViewUtils.findViewById(v, "wml_entrance_notice");
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performPlayClicked();
            }
        });
        entranceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFromIcon();
            }
        });
        iconOffsetStart = ((MarginLayoutParams) entranceImage.getLayoutParams()).leftMargin;
        labelOffsetStart = ((MarginLayoutParams) entranceImageLabel.getLayoutParams()).leftMargin;
        labelSizeSpec = new Point(entranceImageLabel.getLayoutParams().width, entranceImageLabel.getLayoutParams().height);

        Point screenSize = ScreenUtil.getScreenSize(context);
        int height = (int) ScreenUtil.fromDip(context, 80);
        wmParams = new WindowManager.LayoutParams();
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath while this panel floats
        // over it.
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = height;
        // Subtraction binds tighter than the shift, so this is (screen height - height) / 2, which
        // centres the window vertically. With a 1920 px screen and 80 dp at 3x (240 px), y is 840.
        wmParams.y = screenSize.y - height >> 1;
    }

    @Override
    public void injectModuleBridge(ILiveModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    /**
     * Restarts audio unless the cached status is 2 or 4. Status 2 is what a user stop writes in
     * performPlayClicked, so a user pause survives a resume.
     */
    @Override
    public void resume() {
        int audioPlayStatus = Caches.get().audioPlayStatus;
        if (audioPlayStatus != 4 && audioPlayStatus != 2) {
            resumeAudio(true);
        }
    }

    /**
     * Posted to the UI thread because stopAudio changes views.
     */
    @Override
    public void stop() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopAudio();
                if (handler != null) {
                    handler.sendEmptyMessage(ACTION_DUCK_CANCEL);
                }
            }
        });
    }

    @Override
    public void close() {
        destroy();
    }

    /**
     * Requires both this view's own flag and View.isShown, which also needs the view attached and
     * every ancestor visible.
     */
    @Override
    public boolean isVisibleToUser() {
        return isShown && isShown();
    }

    /**
     * Does nothing unless the window is shown, the caller asks for audio and a URL was stored by
     * showLive.
     */
    public void resumeAudio(boolean isAudioPlay) {
        if (isShown && isAudioPlay && !TextUtils.isEmpty(audioUrl)) {
            startAudio(audioUrl);
        }
    }

    /**
     * 更新公告内容
     */
    public void setAnnouncement(String announcement) {
        // The value is normalised here off the UI thread. An empty result hides the notice
        // completely instead of showing blank text.
        String annoucement = StringUtils.value(announcement);
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(annoucement)) {
                    entranceNotice.setVisibility(View.VISIBLE);
                    entranceNotice.setText(annoucement);
                } else {
                    entranceNotice.setVisibility(View.GONE);
                    entranceNotice.setText("");
                }
            }
        });
    }

    /**
     * 更新位置
     *
     * @param x 窗口左上角x坐标
     * @param y 窗口左上角y坐标
     */
    @UiThread
    public void update(int x, int y) {
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (getContext() != null) {
            Point screenSize = ScreenUtil.getScreenSize(getContext());
            wmParams.x = Math.min(x, screenSize.x - wmParams.width); //从左向右，距离左边像素
            wmParams.y = Math.min(y, screenSize.y - wmParams.height); //从上至下，距离上方像素
        } else {
            wmParams.x = x; //从左向右，距离左边像素
            wmParams.y = y; //从上至下，距离上方像素
        }
        // The window manager is updated only while attached. Otherwise the new values take effect
        // at the next addView.
        if (isShown) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.updateViewLayout(this, wmParams);
            }
        }
        // Installs the same click handlers as the constructor again.
        if (playLayout != null) {
            playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performPlayClicked();
                }
            });
        }
        if (entranceImage != null) {
            entranceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchFromIcon();
                }
            });
        }
    }

    /**
     * 隐藏悬浮窗
     */
    @UiThread
    public void hideLive() {
        if (isShown) {
            // stopAudio runs while isShown is still true, so its view reset happens. The schedule
            // message it queues is processed before the cancel sent just below, and the cancel
            // then removes the delayed start the schedule created.
            stopAudio();
            isShown = false;
            if (handler != null) {
                handler.sendEmptyMessage(ACTION_DUCK_CANCEL);
            }
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.removeView(this);
            }
        }
        Bundle data = new Bundle();
        data.putString("cn.teldero.sdk.live.NOTIFICATION_ACTION", "cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_VISIBILITY");
        data.putInt("cn.teldero.sdk.live.STATE_LAUNCHER_VISIBLE", 0);
        moduleBridge.sendMessage(909, data);
    }

    /**
     * 显示悬浮窗
     *
     * @param audioUrl  音频url
     * @param anchorUrl 主播头像url
     */
    @UiThread
    public void showLive(String audioUrl, String anchorUrl) {
        if (!isShown) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.addView(this, wmParams);
            }
            isShown = true;

            if (!TextUtils.isEmpty(audioUrl)) {
                this.audioUrl = audioUrl;
            } else {
                // Without an audio URL, any running player is released and the play control is
                // hidden.
                stopAudio();
                if (playLayout.getVisibility() == View.VISIBLE) {
                    playLayout.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(anchorUrl)) {
                this.anchorUrl = anchorUrl;
            } else {
                if (!entranceDucked) {
                }
            }
            if (Caches.get().audioPlayStatus != 2 && !TextUtils.isEmpty(this.audioUrl)) {
                startAudio(audioUrl);
            }
            scheduleDuckOut();
        }
    }

    /**
     * 销毁悬浮窗
     */
    public void destroy() {
        if (isShown) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    if (windowManager != null) {
                        windowManager.removeViewImmediate(YZInnerEntranceViewV1.this);
                    }
                    stopAudio();
                }
            });
            isShown = false;
        }
    }

    /**
     * 开始播放音频
     */
    public void startAudio(final String audioUrl) {
        Logger.d(TAG, "startAudio: " + audioUrl);
        if (TextUtils.isEmpty(audioUrl)) {
            if (objectAnimator1 != null && objectAnimator1.isRunning()) {
                objectAnimator1.cancel();
            }
            if (objectAnimator2 != null && objectAnimator2.isRunning()) {
                objectAnimator2.cancel();
            }
            if (playLayout.getVisibility() == View.VISIBLE) {
                playLayout.setVisibility(View.GONE);
            }
        } else {
            // Options and listeners are attached only when a new player is built. A player taken
            // from the manager keeps whatever listeners it already has.
            if (YzAudioPlayerManager.instance().getMediaPlayer() == null) {
                AVOptions options = new AVOptions();
                options.setInteger("timeout", 10 * 1000);
                options.setInteger("mediacodec", 0);
                mMediaPlayer = new PLMediaPlayer(getContext(), options);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.setOnErrorListener(new PLOnErrorListener() {
                    @Override
                    public boolean onError(int errorCode) {
                        // Only code -3 returns false. The flag is handed back to the player as
                        // this listener's answer.
                        boolean isNeedReconnect = false;
                        switch (errorCode) {
                            case -3: // ERROR_CODE_IO_ERROR
                                playLayout.setVisibility(View.GONE);

                                Logger.e("PLMediaPlayer.ERROR_CODE_IO_ERROR");
                                break;
                            case -2: // ERROR_CODE_OPEN_FAILED
                                playLayout.setVisibility(View.GONE);
                                Logger.e("PLMediaPlayer.ERROR_CODE_OPEN_FAILED");
                            default:
                                isNeedReconnect = true;
                                break;
                        }
                        return isNeedReconnect;
                    }
                });
                mMediaPlayer.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        switch (what) {
                            // On this event the play control is shown, its label switches to the
                            // pause text, the note animation starts and the playing state is
                            // reported to the bridge.
                            case 10002: // 音频开始播放
                                if (playLayout.getVisibility() == View.GONE) {
                                    playLayout.setVisibility(View.VISIBLE);
                                }
                                playStatus.setText("暂停播放");
                                playMusicAnimation();
                                syncAudioPlayingStat(YzAudioPlayerManager.instance().isAudioPlaying());
                                break;
                            default:
                                break;
                        }
                    }
                });
                // A partial wake lock keeps the CPU running during playback with the screen off,
                // which needs the WAKE_LOCK permission.
                mMediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
                YzAudioPlayerManager.instance().setMediaPlayer(mMediaPlayer);
            } else {
                mMediaPlayer = YzAudioPlayerManager.instance().getMediaPlayer();
            }
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMediaPlayer.setDataSource(audioUrl);
                        mMediaPlayer.prepareAsync();
                        performStartPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The listener is created only when none is registered, so repeated startAudio
                    // calls do not stack listeners. stopAudio unregisters it, but only while
                    // shown.
                    mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (mTelephonyManager != null && mPhoneStateListener == null) {
                        mPhoneStateListener = new PhoneStateListener() {
                            @Override
                            public void onCallStateChanged(int state, String incomingNumber) {
                                super.onCallStateChanged(state, incomingNumber);
                                switch (state) {
                                    case TelephonyManager.CALL_STATE_RINGING:
                                        break;
                                    case TelephonyManager.CALL_STATE_OFFHOOK:
                                        // An answered or outgoing call pauses the shared player,
                                        // and hanging up starts it again. Ringing alone changes
                                        // nothing.
                                        if (YzAudioPlayerManager.instance().getMediaPlayer() != null && YzAudioPlayerManager.instance().getMediaPlayer().isPlaying()) {
                                            YzAudioPlayerManager.instance().getMediaPlayer().pause();
                                        }
                                        break;
                                    case TelephonyManager.CALL_STATE_IDLE: //挂断电话
                                        if (YzAudioPlayerManager.instance().getMediaPlayer() != null) {
                                            YzAudioPlayerManager.instance().getMediaPlayer().start();
                                        }
                                        break;
                                }
                            }
                        };
                        try {
                            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // This report can run before playback has begun. A freshly built player reports again
            // from its info listener once sound starts.
            syncAudioPlayingStat(YzAudioPlayerManager.instance().isAudioPlaying());
        }

    }

    /**
     * Stores the room to open on the next icon tap. An empty value makes the tap open the live
     * home instead.
     */
    public void recordStudioRoom(String studioRoom) {
        studioRoomStashed = studioRoom;
    }

    @UiThread
    private void stopAudio() {
        YzAudioPlayerManager.instance().releaseAudioPlayer();
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
        syncAudioPlayingStat(YzAudioPlayerManager.instance().isAudioPlaying());
        if (isShown) {
            playStatus.setText("播放音频");
            entranceMusic1.setVisibility(View.GONE);
            entranceMusic.setVisibility(View.GONE);
            if (objectAnimator1 != null) {
                objectAnimator1.cancel();
            }
            if (objectAnimator2 != null) {
                objectAnimator2.cancel();
            }

            if (mTelephonyManager != null && mPhoneStateListener != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                mTelephonyManager = null;
                mPhoneStateListener = null;
            }
            // This re-arm still depends on isPlayAudio, which reads play-icon visibility and the
            // cached status rather than the player.
            scheduleDuckOut();
        }
    }

    /**
     * Toggles playback from the play control. Nothing happens before a player has been assigned by
     * startAudio.
     */
    private void performPlayClicked() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                stopAudio();
                // The status is written after stopAudio has already scheduled a tuck. This still
                // works because performDuckOut checks isPlayAudio again when it fires five seconds
                // later, and by then status 2 makes it false.
                Caches.get().audioPlayStatus = 2;
                Logger.d(TAG, "stop url: " + audioUrl);
            } else {
                Caches.get().audioPlayStatus = 3;
                startAudio(audioUrl);
            }
        }
    }

    /**
     * Sends message 909 with playing flag 1 or 0. Nothing is sent while no bridge is injected.
     */
    private void syncAudioPlayingStat(boolean isAudioPlaying) {
        if (moduleBridge != null) {
            Bundle data = new Bundle();
            data.putString("cn.teldero.sdk.live.NOTIFICATION_ACTION", "cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_AUDIO_PLAYING");
            data.putInt("cn.teldero.sdk.live.STATE_LAUNCHER_PLAYING", isAudioPlaying ? 1 : 0);
            moduleBridge.sendMessage(909, data);
        }
    }

    /**
     * 音乐播放动画
     */
    private void playMusicAnimation() {

        entranceMusic1.setVisibility(View.VISIBLE);
        entranceMusic.setVisibility(View.VISIBLE);

        // 缩小到0
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
        // 缩小到0
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("translationX", 0, 180f);

        try {
            if (objectAnimator1 == null) {
                objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(entranceMusic, p1, p2, p3, p4);
                objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator1.setDuration(2500);
                // 设置循环次数
                objectAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator1.setRepeatMode(ObjectAnimator.RESTART);
            }
            if (objectAnimator2 == null) {
                objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(entranceMusic1, p1, p2, p3, p4);
                objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator2.setDuration(2500);
                // 设置循环次数
                objectAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
                objectAnimator2.setRepeatMode(ObjectAnimator.RESTART);
            }
        } catch (Exception e) {
        }

        if (!objectAnimator1.isRunning()) {
            objectAnimator1.start();
        }
        if (!objectAnimator2.isRunning()) {
            objectAnimator2.start();
        }
    }

    @UiThread
    private void launchFromIcon() {
        if (entranceDucked) {
            resetFromDuckOut();
        } else if (TextUtils.isEmpty(studioRoomStashed)) {
            hideLive();
            moduleBridge.sendMessage(32, null);
            Caches.get().timeOpenLive = System.currentTimeMillis();
        } else {
            // The icon stays disabled until onFinished re-enables it, so repeated taps cannot
            // start overlapping requests.
            entranceImage.setEnabled(false);
            homeRepo.getLiveInfo(studioRoomStashed, new HttpHelper.HttpCallbackAdapter<StudioDetails>() {
                @Override
                protected YZLiveHttpParser<StudioDetails> provideContentParser() {
                    return new YZLiveHttpParser<StudioDetails>() {
                        @Override
                        public BaseResp<StudioDetails> parse(String response) {
                            // The TypeReference keeps the generic type, so the response is parsed
                            // as BaseResp of StudioDetails rather than plain maps.
                            return (BaseResp<StudioDetails>) JsonUtils.parseObject(response, new TypeReference<BaseResp<StudioDetails>>() {
                            }.getType());
                        }
                    };
                }

                @Override
                public void onSucceed(StudioDetails data) {
                    if (moduleBridge != null) {
                        hideLive();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("studio", data);
                        moduleBridge.sendMessage(570, bundle);
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Posting queues the re-enable on this view's message queue, so the view is
                    // changed from its own thread whatever thread runs this callback.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            entranceImage.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(String code, Exception e) {
                    super.onFailure(code, e);
                    // Clearing the room means a later tap goes straight to the live home. For
                    // example, a failed fetch for room "abc" falls back here, and the next tap
                    // sends message 32 without fetching.
                    studioRoomStashed = "";
                    hideLive();
                    moduleBridge.sendMessage(32, null);
                    Caches.get().timeOpenLive = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Requests permanent focus on the music stream with no listener, so later focus loss is not
     * observed here. It then starts the player.
     */
    private void performStartPlayer() {
        if (mMediaPlayer != null) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            mMediaPlayer.start();
        }
    }

    /**
     * After a drag, glides the window to the left edge (0) or the right edge (screen width - view
     * width), whichever is nearer to x. For example, with a 1080 px screen and a 300 px view the
     * midpoint is 390, so x = 200 goes to 0 and x = 500 goes to 780.
     */
    private void translationFly() {
        Context context = getContext();
        Point screenSize = ScreenUtil.getScreenSize(context);
        int startLocationX = wmParams.x;
        int targetLocationX = -1;
        int width = getWidth();
        if (startLocationX > 0 || startLocationX < screenSize.x - width) {
            if (startLocationX < (screenSize.x - width) / 2f) {
                targetLocationX = 0;
            } else {
                targetLocationX = screenSize.x - width;
            }
        }
        if (targetLocationX >= 0) {
            if (stickyLocation == null) {
                stickyLocation = new Point(0, 0);
            }
            // The right target is remembered as the tuck threshold. A left glide keeps the
            // previous value.
            stickyLocation.y = targetLocationX > 0 ? targetLocationX : stickyLocation.y;
            dragFlyAnim = ValueAnimator.ofInt(startLocationX, targetLocationX);
            dragFlyAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            dragFlyAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the glide settles, the five-second idle countdown starts.
                    scheduleDuckOut();
                }
            });
            dragFlyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated x into wmParams and pushes it to the window
                    // manager.
                    int xCoordinate = (int) animation.getAnimatedValue();
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    if (wmParams != null && windowManager != null) {
                        wmParams.x = xCoordinate;
                        windowManager.updateViewLayout(YZInnerEntranceViewV1.this, wmParams);
                    }
                }
            });
            // Starting within a quarter screen of either edge uses 200 ms, otherwise 300 ms. With
            // a 1080 px screen, x = 200 is under 270, so the glide takes 200 ms.
            boolean nearEdge = startLocationX < screenSize.x / 4f || (screenSize.x - startLocationX) < screenSize.x / 4f;
            dragFlyAnim.setDuration(nearEdge ? 200 : 300).start();
        } else {
            scheduleDuckOut();
        }
    }

    /**
     * The schedule message becomes a start message five seconds later. Nothing is queued while
     * hidden or while isPlayAudio is true.
     */
    private void scheduleDuckOut() {
        if (isShown && !isPlayAudio() && wmParams != null && handler != null) {
            handler.sendEmptyMessage(ACTION_DUCK_SCHEDULE);
        }
    }

    /**
     * Tucks the window only when it sits at the left edge or at or past the remembered right
     * target. Over 500 ms it slides the content, tilts the icon 45 degrees, shrinks the label and
     * fades the window. At the end it sets the tucked layout.
     */
    private void performDuckOut() {
        if (isShown && !isPlayAudio() && wmParams != null && entranceImage != null) {
            final int curLocHoriz = wmParams.x;
            final boolean toStart = curLocHoriz == 0;
            final Context context = getContext();
            entranceImage.getLocationOnScreen(locationIcon);
            entranceNotice.getLocationOnScreen(locationBulletin);
            // Screen width minus half the wider of the icon and notice. With a 1080 px screen, a
            // 150 px icon and a 400 px notice this is 880, and at x = 780 the right-side dx is
            // 100.
            int offsetRight = ScreenUtil.getScreenSize(context).x - Math.max(entranceImage.getWidth(), entranceNotice.getWidth()) / 2;
            if (curLocHoriz <= 0 || (stickyLocation != null && curLocHoriz >= stickyLocation.y)) {
                final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    entranceDucked = true;
                    // On the left, dx moves the icon past the edge by its margin plus half its
                    // width. A 20 px margin and a 150 px icon give -95.
                    final int dx = toStart ? -((MarginLayoutParams) entranceImage.getLayoutParams()).leftMargin - entranceImage.getWidth() / 2 : offsetRight - curLocHoriz;
                    ValueAnimator animator = ValueAnimator.ofInt(0, dx).setDuration(DURATION_ANIM_DUCK);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            ViewUtils.visible(entranceNotice, false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            int wOrHStart = 0;
                            if (entranceImage != null) {
                                wOrHStart = entranceImage.getWidth() / 2;
                            }
                            int wOrHEnd = 0;
                            if (entranceImageLabel != null) {
                                wOrHEnd = (int) (labelSizeSpec.x * 0.7f);
                            }
                            if (!toStart && wmParams != null) {
                                // On the right the window is moved so only the larger of half the
                                // icon width and 70% of the label width stays on screen. A 150 px
                                // icon and a 100 px label give 75 and 70, so x = 1080 - 75 = 1005.
                                wmParams.x = ScreenUtil.getScreenSize(context).x - Math.max(wOrHStart, wOrHEnd);
                                windowManager.updateViewLayout(YZInnerEntranceViewV1.this, wmParams);
                            }
                            // The content translation is cleared here because the margins set
                            // below now carry the offset.
                            setTranslationX(0);
                            if (entranceNotice != null) {
                                entranceNotice.setVisibility(View.GONE);
                            }
                            if (entranceImage != null) {
                                MarginLayoutParams imgParams = (MarginLayoutParams) entranceImage.getLayoutParams();
                                if (toStart) {
                                    // The animated offset becomes a margin, for example 20 + (-95)
                                    // = -75, which leaves half the icon showing.
                                    imgParams.leftMargin = iconOffsetStart + dx;
                                } else {
                                    imgParams.leftMargin = 0;
                                    imgParams.rightMargin = -wOrHStart;
                                }
                            }
                            if (entranceImageLabel != null) {
                                ViewGroup.LayoutParams labelLayoutParams = entranceImageLabel.getLayoutParams();
                                labelLayoutParams.width = wOrHEnd;
                                // The label keeps 70% of its size, matching the scale the
                                // animation ends on, so it does not jump when its layout is
                                // replaced.
                                labelLayoutParams.height = (int) (labelSizeSpec.y * 0.7f);
                                ((MarginLayoutParams) labelLayoutParams).leftMargin = 0;
                                entranceImageLabel.setScaleX(1);
                                entranceImageLabel.setScaleY(1);
                                entranceImageLabel.setImageResource(ResUtil.getDrawableId(context, "wml_live_entrance_live_small"));
                                entranceImageLabel.requestLayout();
                            }
                        }
                    });
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (wmParams != null) {
                                int value = (int) animation.getAnimatedValue();
                                float rate = animation.getAnimatedFraction();
                                // On the right the slide also removes the icon's start margin step
                                // by step. At rate 0.5, value 50 and margin 20, the translation is
                                // 40.
                                setTranslationX(value - (toStart ? 0 : iconOffsetStart * rate));
                                if (entranceImage != null) {
                                    entranceImage.setRotation((toStart ? 45 : -45) * rate);
                                }
                                if (entranceImageLabel != null) {
                                    // The scale goes from 1.0 at the start to 0.7 at the end.
                                    float scale = 0.7f + 0.3f * (1 - rate);
                                    entranceImageLabel.setScaleX(scale);
                                    entranceImageLabel.setScaleY(scale);
                                }
                                // The window alpha drops from 1 to 0.5 over the animation.
                                wmParams.alpha = 1 - rate / 2f;
                                windowManager.updateViewLayout(YZInnerEntranceViewV1.this, wmParams);
                            }
                        }
                    });
                    animator.start();
                }
            }
        }
    }

    @UiThread
    private void resetFromDuckOut() {
        if (entranceDucked) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                if (entranceImage != null) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) entranceImage.getLayoutParams();
                    layoutParams.leftMargin = iconOffsetStart;
                    layoutParams.rightMargin = 0;
                }
                if (entranceImageLabel != null) {
                    ViewGroup.LayoutParams layoutParams = entranceImageLabel.getLayoutParams();
                    layoutParams.width = labelSizeSpec.x;
                    layoutParams.height = labelSizeSpec.y;
                    ((MarginLayoutParams) layoutParams).leftMargin = labelOffsetStart;
                    entranceImageLabel.setImageResource(ResUtil.getDrawableId(getContext(), "wml_live_entrance_live"));
                    entranceImageLabel.requestLayout();
                }
                if (entranceNotice != null) {
                    ViewUtils.visible(entranceNotice, true);
                    entranceNotice.requestLayout();
                }
                wmParams.alpha = 1;
                windowManager.updateViewLayout(this, wmParams);
                entranceDucked = false;
            }
        }
    }

    /**
     * True only when the play icon is actually on screen and the cached status is neither 2 nor 4.
     * Because the play control is hidden when there is no audio, an entrance without audio always
     * counts as idle.
     */
    private boolean isPlayAudio() {
        int audioPlayStatus = Caches.get().audioPlayStatus;
        return playIcon != null && playIcon.isShown() && audioPlayStatus != 2 && audioPlayStatus != 4;
    }

    /**
     * Holds the view weakly so delayed tuck messages do not keep a removed entrance alive. It runs
     * on the main looper, as the view changes require.
     */
    private static class EntranceHandler extends Handler {
        private WeakReference<YZInnerEntranceViewV1> viewRef;

        EntranceHandler(YZInnerEntranceViewV1 view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            YZInnerEntranceViewV1 entranceView = viewRef.get();
            switch (msg.what) {
                case ACTION_DUCK_START:
                    if (entranceView != null) {
                        entranceView.performDuckOut();
                    }
                    // 缩进后同样清除待处理的消息
                case ACTION_DUCK_CANCEL:
                    // Cancel drops a queued schedule as well as a pending start, so a schedule
                    // sent just before it cannot re-arm the timer.
                    removeMessages(ACTION_DUCK_SCHEDULE);
                    removeMessages(ACTION_DUCK_START);
                    break;
                case ACTION_DUCK_SCHEDULE:
                    // Replacing the pending start means only the latest schedule counts. Lifts at
                    // 0 s and 3 s lead to a tuck at 8 s, not 5 s.
                    removeMessages(ACTION_DUCK_START);
                    sendEmptyMessageDelayed(ACTION_DUCK_START, DURATION_BEFORE_DUCK);
                    break;
            }
        }
    }
}
