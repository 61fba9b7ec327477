/*
 * A FrameLayout that plays a live stream in a PLVideoTextureView, which it looks up among its own
 * children by the name "wml_surface_live_stream", and frames it with a cover image and a stroke
 * mask. The user can drag the panel, and scale() can shrink it with an animation. Construction
 * reads the frame attributes, builds the mask and play button and computes displayLimit;
 * onFinishInflate then adds the cover, wires PLMediaPlaybackCallback and copies the surface
 * margins into frameSpec. Studio changes, prepare() and resume() hand a URL to LivePlayerHolder.
 * Size reports from the player update videoAspect and displayLimit, which onMeasure uses to size
 * the panel.
 */
package cn.teldero.livesdk.studio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.DeviceUtils;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.media.LivePlayerHolder;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.view.AllLivePage;
import cn.teldero.livesdk.studio.ILiveStudioLand;
import cn.teldero.livesdk.studio.model.StudioWrapper;
import cn.teldero.livesdk.studio.util.StudioObserver;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.Map;

/**
 * Video Panel Ui Component
 *
 */
public class LiveVideoPanel extends FrameLayout
        implements View.OnClickListener, IStudioObserver {
    /**
     * When true, initContent sets the player "log-level" option to 0; otherwise it sets 5.
     */
    private static final boolean VIDEO_PLAYER_LOG_ENABLE = false;
    private static final String TAG = "LiveVideoPanel";

    /**
     * Width-to-height ratio used by init before the player reports a real video size.
     */
    private static final float ASPECT_VIDEO_DEFAULT = 1.7f;
    /**
     * Distance in dp that drag limits and setNavigationAndToolShowState keep between the panel and
     * the screen or toolbar edges.
     */
    private static final int VIDEO_PANEL_RESIDUE_SIZE_IN_DP = 32;

    /**
     * Target scale last passed to the animator by scale(); it stays 1 until scale() runs.
     * isScaled() is true below 1, and the edge checks multiply the panel's height or width by it.
     */
    private float scaleRatio;

    // Border
    private RectF frameSpec;
    private int frameStroke;
    private int colorStroke;

    // Display bounds
    private int moveTouchSlop;
    /**
     * Largest panel size, as x and y, recomputed by updateSpecAspect from the screen size and
     * videoAspect; onMeasure caps the panel with it.
     */
    private PointF displayLimit;
    /**
     * Panel size chosen by the last onMeasure; onVideoSizeChanged fits the video inside it, less
     * the frame.
     */
    private int widthOriginal;
    private int heightOriginal;
    /**
     * Video width divided by height; only updateSpecAspect changes it, and only to positive
     * values.
     */
    private float videoAspect;
    /**
     * Only the value 0 lets updateSpecAspect swap a portrait screen size into landscape order;
     * nothing in this class changes it.
     */
    private int orientation = 0;

    // Stream Config
    private boolean playbackEnable = true;
    /**
     * Cover image URL set by config(); initContent also loads it if config ran before inflation
     * finished.
     */
    private String playbackCover;
    /**
     * URL most recently accepted by prepare(); prepare ignores the same URL again, and resume()
     * and the play button restart it.
     */
    private String curPlayback;
    /**
     * Last URL the player reported as connected; onError re-prepares it when opening a stream
     * fails.
     */
    private String streamFallback = "";
    private AVOptions avOptions;

    // View Components
    private ImageView mStrokeMask;
    /**
     * Cover is created in initContent, so it is null until inflation finishes; each use of it is
     * null-checked.
     */
    private ImageView mPlaybackCoverImage;
    /**
     * Stays null if no child matches the lookup name; prepare() and resume() then do nothing.
     */
    private PLVideoTextureView mStreamSurface;
    /**
     * Added to the panel by terminate() and dismiss(), and removed by a click on it and by
     * start().
     */
    private ImageView mPlayControlBtn;


    private boolean mIsShowNavigationAndTools = true;

    // Position
    private float lastTouchX;
    /**
     * Raw screen coordinates of the previous touch event; onTouchEvent moves the panel by the
     * difference from them.
     */
    private float lastTouchY;
    /**
     * Set on a down event and raised when pointer id 0 lifts; while raised, move events no longer
     * translate the panel.
     */
    private boolean disableTrans;
    /**
     * Horizontal and vertical gap between the parent's right and bottom edges and the panel's.
     * scale() measures it once, the first time it runs with a parent.
     */
    private Point endOffset;
    /**
     * Down position that onInterceptTouchEvent compares against the touch slop.
     */
    private PointF dragTouchPoint;
    /**
     * Running scale animation; it is cleared when the animation ends, and a new scale() call
     * cancels it.
     */
    private ObjectAnimator scaleAnimator;
    private LiveVideoListener liveVideoListener;

    // Player Holder
    private LivePlayerHolder playerHolder;//player util
    // Attach state
    private boolean attachedToWindow;

    /**
     * Built once and handed to the studio again on every subscribeLiveStudio call.
     */
    private StudioObserver studioObserver;

    /**
     * Callbacks to the owner: a click on the mask asks it to toggle its toolbar, and every player
     * info code is forwarded to it.
     */
    interface LiveVideoListener {
        /**
         * on Toggle Tools View
         */
        void onToggleToolbar();

        /**
         * on live media info
         */
        void onLiveMediaInfo(int what);
    }

    // Media Listener
    private class PLMediaPlaybackCallback implements PLOnBufferingUpdateListener,
            PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener,
            PLOnVideoSizeChangedListener {
        /**
         * Latest buffering percent; it is only logged.
         */
        private int bufferingUpdated;

        @Override
        public void onBufferingUpdate(int percent) {
            bufferingUpdated = percent;
            Logger.i(TAG, String.format("bufferingUpdate [%s]", bufferingUpdated));
        }

        @Override
        public void onCompletion() {
            Logger.i(TAG, "onCompletion: >>>>>");
        }

        /**
         * Returns false only for -3; every other code, including ones not listed here, is reported
         * as handled.
         */
        @Override
        public boolean onError(int errorCode) {
            boolean hasHandled = true;
            switch (errorCode) {
                case -2: // open failed: retry with the last connected stream
                    // prepare() ignores a URL equal to curPlayback, so a retry only happens when
                    // the failed URL differs from the last connected one.
                    if (!TextUtils.isEmpty(streamFallback))
                        prepare(streamFallback);
                    break;
                case -3: // io error
                    hasHandled = false;
                    Config.get().isInDebugMode();
                    break;
            }
            return hasHandled;
        }

        @Override
        public void onInfo(int what, int extra) {
            // The switch only logs or updates state; after it, every code, including unlisted
            // ones, goes to the listener.
            switch (what) {
                case 701: // buffering start
                    Logger.d(TAG, "start buffering live media >>>");
                    break;
                case 702: // buffering end
                    Logger.d(TAG, "<<< end buffering live media");
                    break;
                case 10002: // audio rendering start
                    Logger.i(TAG, "First audio render time: " + extra + "ms");
                    break;
                case 10003: // video gop time
                    Logger.i(TAG, "Gop Time: " + extra);
                    break;
                case 200: // connected
                    // The stream that just connected becomes the fallback for later open failures.
                    streamFallback = StringUtils.value(curPlayback);
                    break;
                case 3: // video rendering start
                    Logger.i(TAG, "video rendering start " + extra + "ms");

                    // Frames are now on screen, so the cover image is hidden.
                    ViewUtils.visible(mPlaybackCoverImage, false, true);
                    break;
                case 802: // switching to software decoding
                    Logger.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 340: // metadata
                    Map<String, String> meta = mStreamSurface.getMetadata();
                    Logger.i(TAG, "onInfo: metadata >>> " + meta);
                    break;
                default:
                    break;
            }
            if (liveVideoListener != null) {
                liveVideoListener.onLiveMediaInfo(what);
            }
        }

        /**
         * Fits the video into the measured panel box less the frame. Example: box 900x540 with a
         * 10 px frame on each side and video 1280x720 gives scale = min(880/1280, 520/720) =
         * 0.6875, so the texture is 880x495 and the panel 900x515.
         */
        @Override
        public void onVideoSizeChanged(int width, int height) {
            int w = getWidth(), h = getHeight();
            Logger.i(TAG, String.format(Locale.CHINA, "onVideoSizeChanged: " +
                            "<%d, %d> ===== panel <%d, %d> =========>",
                    width, height, w, h));

            // Zero sizes are skipped because they would make the aspect division and the scale
            // meaningless.
            if (width > 0 && height > 0 && mStreamSurface != null) {
                float mediaAspect = 1f * width / height;
                // Stores the media aspect so that the next onMeasure and displayLimit follow the
                // real stream rather than the default.
                updateSpecAspect(mediaAspect);

                ViewGroup.LayoutParams textureAttrs;
                ViewGroup.LayoutParams panelAttrs;
                float frameHoriz = frameSpec.left + frameSpec.right;
                float frameVertical = frameSpec.top + frameSpec.bottom;

                float scale = Math.min((widthOriginal - frameHoriz) / width,
                        (heightOriginal - frameVertical) / height);
                int scaledWidth = (int) (width * scale);
                // Height comes from the truncated width and the aspect, not from the scale, so the
                // texture keeps the video's ratio after rounding down.
                int scaledHeight = (int) (scaledWidth / mediaAspect);
                TextureView mediaTexture = mStreamSurface.getTextureView();

                // Update media texture spec
                textureAttrs = mediaTexture.getLayoutParams();
                textureAttrs.width = scaledWidth;
                textureAttrs.height = scaledHeight;
                mediaTexture.setLayoutParams(textureAttrs);

                // Update panel spec
                panelAttrs = getLayoutParams();
                // The panel's own params are changed in place; the requestLayout call below makes
                // the parent apply them.
                panelAttrs.width = (int) (scaledWidth + frameHoriz);
                panelAttrs.height = (int) (scaledHeight + frameVertical);

                requestLayout();

                // Playback is started again once the surfaces have their new sizes.
                if (playerHolder != null) playerHolder.start();
            }
        }
    } // end class of PLMediaPlaybackCallback

    public LiveVideoPanel(Context context) {
        this(context, null);
    }

    public LiveVideoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children from XML do not exist yet here, so the surface and cover are set up later in
        // onFinishInflate.
        init(context, attrs);
    }

    /**
     * Picks a width within displayLimit, derives the height from videoAspect, then recomputes the
     * width from the final height so the panel keeps the ratio. Example: displayLimit (800, 400),
     * videoAspect 2, 10 px frame per side, EXACTLY width 1000 and AT_MOST height 300 give
     * widthOriginal 800 and heightLimit 400; h drops to 300, so the video is 280 high and the
     * panel measures 580x300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width, height;
        float h, spaceHoriz, spaceVertical, heightLimit, videoWidth, videoHeight;

        spaceHoriz = frameSpec.left + frameSpec.right;
        spaceVertical = frameSpec.top + frameSpec.bottom;

        // Parse specs
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        ScreenUtil.getScreenSize(getContext());
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        height = View.MeasureSpec.getSize(heightMeasureSpec);

        Logger.d(TAG, String.format(Locale.CHINA, "===> onMeasure: " +
                        "spec size<%d, %d>, spec mode<%d, %d>, space<%s, %s>",
                width, height, widthSpecMode, heightSpecMode, spaceHoriz, spaceVertical));

        // Calculate width
        switch (widthSpecMode) {
            // Mode 0 is MeasureSpec.UNSPECIFIED, so the full displayLimit width is used.
            case 0:
                widthOriginal = (int) displayLimit.x;
                break;
            case View.MeasureSpec.AT_MOST:
                if (width > 0) {
                    widthOriginal = (int) Math.min(displayLimit.x, width);
                } else {
                    widthOriginal = (int) displayLimit.x;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                // Even an exact width is capped by displayLimit, so the panel can end up narrower
                // than the parent asked.
                widthOriginal = (int) Math.min(displayLimit.x, width);
        }
        videoWidth = widthOriginal - spaceHoriz;
        videoHeight = videoWidth / videoAspect;
        heightLimit = videoHeight + spaceVertical;
        // The height derived from the width may not exceed the vertical limit either.
        heightLimit = Math.min(heightLimit, displayLimit.y);

        // Calculate height
        switch (heightSpecMode) {
            case View.MeasureSpec.AT_MOST:
                h = heightLimit;
                if (height > 0) {
                    h = Math.min(height, heightLimit);
                }
                break;
            case View.MeasureSpec.EXACTLY:
                // An exact height is taken as given, not capped, and the width then follows from
                // it through the aspect.
                h = height > 0 ? height : heightLimit;
                break;
            default: // Treat non-measured as exactly
                h = height > 0 ? height : heightLimit;
        }
        videoHeight = h - spaceVertical;
        // Width is recomputed from the final height so the ratio holds whichever dimension limited
        // the size.
        widthOriginal = (int) (videoHeight * videoAspect + spaceHoriz);
        heightOriginal = (int) (videoHeight + spaceVertical);

        Logger.d(TAG, String.format(Locale.CHINA,
                "<=== onMeasure: actual size<%d, %d>",
                widthOriginal, heightOriginal));

        setMeasuredDimension(widthOriginal, heightOriginal);
    }

    /**
     * Runs after the XML children exist, so initContent can find the stream surface. The mask is
     * added last so it lies on top and receives clicks; the tag check stops a second mask being
     * added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.d(TAG, "Finish inflate and init content");

        initContent(getContext());

        if (findViewWithTag("live_video_mask") == null) {
            addView(mStrokeMask);
            mStrokeMask.setOnClickListener(this);
        }
    }

    /**
     * Keeps the cover, the video texture and the mask matched to the new panel size. The cover is
     * inset by twice frameStroke, while the texture is inset by the surface margins held in
     * frameSpec.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.d(TAG, String.format("onSizeChanged: [ %s, %s ] => [ %s, %s ]",
                oldw, oldh, w, h));

        ViewGroup.LayoutParams coverAttrs;
        if (mPlaybackCoverImage != null) {
            int margins = frameStroke * 2;
            coverAttrs = mPlaybackCoverImage.getLayoutParams();
            coverAttrs.width = w - margins;
            coverAttrs.height = h - margins;
            mPlaybackCoverImage.requestLayout();
        }

        if (mStreamSurface != null && mStreamSurface.getTextureView() != null) {
            TextureView videoTexture = mStreamSurface.getTextureView();
            videoTexture.getLayoutParams().width =
                    (int) (w - frameSpec.left - frameSpec.right);
            videoTexture.getLayoutParams().height =
                    (int) (h - frameSpec.top - frameSpec.bottom);
            videoTexture.requestLayout();
        }

        if (mStrokeMask != null) {
            mStrokeMask.getLayoutParams().width = w;
            mStrokeMask.getLayoutParams().height = h;
            mStrokeMask.requestLayout();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This flag backs isAttachedToWindow on platform versions without the framework method.
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        playerHolder.recycle();

    }

    @Override
    public boolean isAttachedToWindow() {
        // From API 19 the framework value is used; before that, the flag set by the attach and
        // detach callbacks.
        return DeviceUtils.fitSysVersion(19) ?
                super.isAttachedToWindow() : attachedToWindow;
    }

    /**
     * Down events are never intercepted, so children still get their clicks; once the raw pointer
     * has moved at least the touch slop from the down point on either axis, the gesture is taken
     * over for dragging. Raw screen coordinates are used so the panel's own translation does not
     * skew the distance.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float touchX = ev.getRawX();
        float touchY = ev.getRawY();
        boolean intercept;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new gesture clears the stop flag so the panel can be dragged again.
                disableTrans = false;
                lastTouchX = touchX;
                lastTouchY = touchY;
                dragTouchPoint = new PointF(touchX, touchY);
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(touchX - dragTouchPoint.x);
                float dy = Math.abs(touchY - dragTouchPoint.y);
                intercept = dx >= moveTouchSlop || dy >= moveTouchSlop;
                break;
            default:
                intercept = super.onInterceptTouchEvent(ev);
        }

        return intercept;
    }

    /**
     * Moves the panel by the raw pointer movement since the last event, one axis at a time. An
     * axis is left unmoved when isTranslationInterrupt reports that its edge limit is reached; the
     * last position is updated either way.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        boolean handled = false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Only the lifting of pointer id 0 ends dragging; lifting another finger leaves it
                // active.
                if (event.getPointerId(event.getActionIndex()) == 0) {
                    disableTrans = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (disableTrans) {
                    break;
                }
                handled = true;
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;
                float transX = getTranslationX() + dx;
                float transY = getTranslationY() + dy;
                if (!isTranslationInterrupt(dx, 0)) {
                    setTranslationX(transX);
                }
                if (!isTranslationInterrupt(dy, 1)) {
                    setTranslationY(transY);
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
        }

        // Events not used for dragging fall through to FrameLayout handling.
        return handled || super.onTouchEvent(event);
    }

    public static void showStopBtn() {
    }


    /**
     * Subscribes to the studio's "video" changes. On each change it picks the playback URL for the
     * current definition, or, if that is missing, the first entry in the map's key iteration
     * order, and prepares it only when it differs from the current one. Nothing happens when no
     * definition is set.
     */
    @Override
    public void subscribeLiveStudio(ILiveStudioLand studio) {
        if (studioObserver == null)
            studioObserver = new StudioObserver(new String[]{"video"}) {
                @Override
                public void onStudioChanged(StudioWrapper studio) {
                    String curDef = studio.state().getCurDefinition();

                    if (!TextUtils.isEmpty(curDef)) {
                        String url = "";
                        Map<String, String> playbacks = studio.details().getPlaybackVideos();

                        if (playbacks.containsKey(curDef)) {
                            url = playbacks.get(curDef);
                        } else if (!playbacks.isEmpty()) {
                            String[] defs = new String[playbacks.size()];
                            // The fallback depends on the map's iteration order, so the stream it
                            // picks is not fixed.
                            url = playbacks.get(playbacks.keySet().toArray(defs)[0]);
                        }

                        if (!TextUtils.isEmpty(url) && !url.equals(curPlayback)) {
                            prepare(url);
                        }
                    }
                }
            };
        studio.subscribe(studioObserver);
    }

    /**
     * A click on the mask asks the listener to toggle the toolbar; a click on the play button
     * removes the button and restarts the current URL.
     */
    @Override
    public void onClick(View v) {
        if (v == mStrokeMask && liveVideoListener != null) {
            liveVideoListener.onToggleToolbar();
        } else if (v == mPlayControlBtn) {
            // These are static AllLivePage flags, so setting them affects every instance that
            // reads them.
            AllLivePage.isClickNetDialog = true;
            AllLivePage.isContinuePlay = true;
            removeView(mPlayControlBtn);
            performStartPlayer(curPlayback);
        }

    }

    /**
     * Reads the frame color and size from the "LiveVideoPanel" styleable, looked up by name at
     * runtime. Any exception during the lookup falls back to the "wml_green_D50" color and a 5 dp
     * frame.
     */
    private void init(Context context, AttributeSet attrs) {
        try {
            TypedArray styled = context.obtainStyledAttributes(attrs,
                    ResUtil.getStyleableIntArray(context, "LiveVideoPanel"));
            colorStroke = styled.getColor(
                    ResUtil.getStyleableFieldId(context, "LiveVideoPanel", "live_videoFrameColor"), 0);
            frameStroke = styled.getDimensionPixelOffset(
                    ResUtil.getStyleableFieldId(context, "LiveVideoPanel", "live_videoFrameSize"), 0);
            styled.recycle();
        } catch (Exception ex) {
            colorStroke = ContextUtils.getColor(context, "wml_green_D50");
            frameStroke = (int) ScreenUtil.fromDip(context, 5);
        }

        // Init configure variables
        scaleRatio = 1.0f;
        // Empty until initContent copies the surface margins into it; left, top, right and bottom
        // hold margin thicknesses, not coordinates.
        frameSpec = new RectF();
        moveTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        displayLimit = new PointF();
        playerHolder = new LivePlayerHolder(context);

        // Init Components
        mStrokeMask = new ImageView(context);
        mStrokeMask.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT in both directions, so the mask covers the whole panel.
        mStrokeMask.setLayoutParams(new LayoutParams(-1, -1));
        ViewUtils.setImageDrawable(mStrokeMask, "wml_studio_video_shape");
        // onFinishInflate looks for this tag to decide whether the mask still needs adding.
        mStrokeMask.setTag("live_video_mask");

        mPlayControlBtn = new ImageView(context);
        mPlayControlBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPlayControlBtn.setImageResource(ResUtil.getDrawableId(context, "homepage_playbutton"));

        int size = (int) ScreenUtil.fromDip(context, 46);
        // The play button is 46 dp square and centered in the panel.
        mPlayControlBtn.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        mPlayControlBtn.setOnClickListener(this);


        // displayLimit is zero until this call, so it must run before the layout params below are
        // built from it.
        updateSpecAspect(ASPECT_VIDEO_DEFAULT);
        setLayoutParams(new ViewGroup.LayoutParams(
                (int) displayLimit.x, (int) displayLimit.y));
        // Color 0 is fully transparent.
        setBackgroundColor(0);
    }

    /**
     * Builds the cover image and configures the stream surface. It runs from onFinishInflate
     * because the surface is an inflated child.
     */
    private void initContent(Context context) {

        mPlaybackCoverImage = new ImageView(context);
        mPlaybackCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams coverAttrs =
                new LayoutParams(-1, -1, Gravity.CENTER);
        // The cover is inset on all sides by a dimension resource; onSizeChanged later replaces
        // its width and height.
        int frameWidth = ContextUtils.getDimens(getContext(), "wml_studio_video_frame_size");
        coverAttrs.setMargins(frameWidth, frameWidth, frameWidth, frameWidth);
        addView(mPlaybackCoverImage, coverAttrs);
        ViewUtils.setImageDrawable(mPlaybackCoverImage, "homepage_default");
        // When this lookup fails, the rest of the setup is skipped and frameSpec stays empty.
        mStreamSurface = (PLVideoTextureView) ViewUtils.findViewById(this, "wml_surface_live_stream");


        if (mStreamSurface != null) {
            playerHolder.mountMediaController(mStreamSurface);
            avOptions = new AVOptions();
            avOptions.setInteger("live-streaming", 1);

            // 1 -> hw codec enable, 0 -> disable
            avOptions.setInteger("mediacodec", 0);
            // set timeout (10 s)
            avOptions.setInteger("timeout", 10 * 1000);
            avOptions.setInteger("log-level", VIDEO_PLAYER_LOG_ENABLE ? 0 : 5);

            mStreamSurface.setAVOptions(avOptions);
            mStreamSurface.setLooping(false);
            mStreamSurface.setCoverView(mPlaybackCoverImage);

            // Covers the case where config() stored a cover URL before inflation finished.
            if (!TextUtils.isEmpty(playbackCover)) {
                Picasso.with(getContext())
                        .load(playbackCover)
                        .into(mPlaybackCoverImage);
            }

            // Video scaling setting
            mStreamSurface.setDisplayAspectRatio(1);

            // Set callback
            PLMediaPlaybackCallback mediaCallback = new PLMediaPlaybackCallback();
            mStreamSurface.setOnInfoListener(mediaCallback);
            mStreamSurface.setOnVideoSizeChangedListener(mediaCallback);
            mStreamSurface.setOnBufferingUpdateListener(mediaCallback);
            mStreamSurface.setOnCompletionListener(mediaCallback);
            mStreamSurface.setOnErrorListener(mediaCallback);

            // The cast requires the surface to sit in a parent whose layout params carry margins.
            // Those margins become the frame thicknesses used by onMeasure, onSizeChanged and
            // onVideoSizeChanged.
            MarginLayoutParams surfaceAttrs = (MarginLayoutParams) mStreamSurface.getLayoutParams();
            frameSpec.set(
                    surfaceAttrs.leftMargin, surfaceAttrs.topMargin,
                    surfaceAttrs.rightMargin, surfaceAttrs.bottomMargin);
        }
    }

    /**
     * player resource release
     */
    @UiThread
    public void terminate() {
        // Stops the player and shows the play button. The button is detached first because addView
        // throws if a view already has a parent.
        playerHolder.stop();
        ViewUtils.detachParent(mPlayControlBtn);
        addView(mPlayControlBtn);
    }

    /**
     * Restarts the last URL only when playback is enabled, the surface exists and a URL is known,
     * then takes the play button off the screen.
     */
    @UiThread
    public void resume() {
        if (playbackEnable && mStreamSurface != null
                && !TextUtils.isEmpty(curPlayback)) {
            Logger.i("TeldeRoLive", "Resume studio playback >>>>>");
            performStartPlayer(curPlayback);
            ViewUtils.detachParent(mPlayControlBtn);
        }
    }
    /**
     * Animates the panel to ratio over 300 ms, but only while attached. Values outside (0, 1]
     * become 1. With duck and ratio below 1, the panel also slides toward the parent's
     * bottom-right corner; otherwise its translation returns to 0, which also undoes any drag.
     */
    @UiThread
    public void scale(float ratio, boolean duck) {
        if (isAttachedToWindow()) { // Use safe scale action
            ratio = ratio <= 0 || ratio > 1f ? 1f : ratio;

            if (scaleRatio != ratio) {
                // Cancelling first stops two animations from driving the same properties at once.
                if (scaleAnimator != null) scaleAnimator.cancel();

                // Lazy get window size if possible
                if (endOffset == null) {
                    ViewParent p = getParent();

                    if (p != null) {
                        android.view.View parent = (android.view.View) p;
                        endOffset = new Point(
                                parent.getWidth() - getRight(),
                                parent.getHeight() - getBottom());
                    }

                    Logger.d(endOffset);
                }

                try {
                    PropertyValuesHolder translationX, translationY;
                    PropertyValuesHolder scaleX, scaleY;
                    // Ducking applies only when shrinking.
                    duck = ratio < 1f && duck;
                    float offsetX, offsetY, ratioRemainder;

                    // Translation Holder
                    if (duck && endOffset != null && endOffset.x > 0 && endOffset.y > 0) {
                        ratioRemainder = (1f - ratio);
                        // With the default center pivot, scaling moves each edge in by half the
                        // lost size. Example: endOffset (40, 30), size 600x400, ratio 0.5 gives
                        // offsets 40+150 = 190 and 30+100 = 130, which brings the scaled right and
                        // bottom edges onto the parent's.
                        offsetX = endOffset.x + (getWidth() * (ratioRemainder) / 2f);
                        offsetY = endOffset.y + (getHeight() * (ratioRemainder) / 2f);
                        translationX = PropertyValuesHolder.ofFloat("translationX", offsetX);
                        translationY = PropertyValuesHolder.ofFloat("translationY", offsetY);
                    } else {
                        translationX = PropertyValuesHolder.ofFloat("translationX", 0);
                        translationY = PropertyValuesHolder.ofFloat("translationY", 0);
                    }

                    // Scale Holder
                    scaleX = PropertyValuesHolder.ofFloat("scaleX", scaleRatio, ratio);
                    scaleY = PropertyValuesHolder.ofFloat("scaleY", scaleRatio, ratio);

                    scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                            scaleX, scaleY, translationX, translationY);
                    scaleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs on normal end and on cancel, so the field never points at a
                            // finished animator.
                            animation.removeAllListeners();
                            LiveVideoPanel.this.scaleAnimator = null;
                        }
                    });
                    scaleAnimator.setDuration(300).start();
                    // Updated as soon as the animation starts, so isScaled() reports the target at
                    // once.
                    scaleRatio = ratio;
                } catch (Exception e) {
                }
            }
        }
    }

    public boolean isScaled() {
        return scaleRatio < 1.0f;
    }

    void setLiveVideoListener(LiveVideoListener listener) {
        liveVideoListener = listener;
    }

    /**
     * Only status 2 enables playback; any other value makes prepare() and resume() do nothing. The
     * cover is reloaded on the UI thread, with the default drawable as placeholder or in place of
     * an empty URL.
     */
    void config(int status, final String coverImage) {
        playbackEnable = status == 2;
        playbackCover = StringUtils.value(coverImage);


        final int placeHolderImage = ResUtil.getDrawableId(getContext(), "homepage_default");
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPlaybackCoverImage != null) {
                    if (!TextUtils.isEmpty(playbackCover)) {

                        Picasso.with(getContext()).
                                load(playbackCover).
                                placeholder(placeHolderImage).
                                into(mPlaybackCoverImage);
                    } else {
                        mPlaybackCoverImage.setImageResource(placeHolderImage);
                    }
                }
            }
        });
    }



    /**
     * Scale 1 means that preparing a new stream also restores a scaled panel to full size and
     * clears its translation.
     */
    void prepare(String url) {
        prepare(url, 1.0f);
    }

    /**
     * @param scaleRatio scale applied once playback starts; negative values become 0
     */
    void prepare(String url, float scaleRatio) {
        // Disabled playback, a missing surface, an empty URL or the URL already prepared are all
        // ignored. curPlayback is set before the post, so repeated calls for the same URL are
        // dropped while the first is pending.
        if (playbackEnable && mStreamSurface != null &&
                !TextUtils.isEmpty(url) && !TextUtils.equals(url, curPlayback)) {
            Logger.d(TAG, String.format("prepare playback[%s]", url));
            curPlayback = url;
            // Example: -0.5 becomes 0 here, and scale() then turns 0 into 1, so the panel ends at
            // full size.
            final float scale = Math.max(0, scaleRatio);
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performStartPlayer(curPlayback);
                    scale(scale, false);
                }
            });
        }
    }

    /**
     * Resumes the holder with whatever media path it already has; no new path is set here.
     */
    void start() {

        removeView(mPlayControlBtn);
        playerHolder.start();
    }

    /**
     * Same as terminate(), but also forces the play button visible.
     */
    @UiThread
    void dismiss() {
        playerHolder.stop();
        ViewUtils.detachParent(mPlayControlBtn);
        addView(mPlayControlBtn);
        mPlayControlBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Removes the whole panel from its parent.
     */
    void resumeDismiss() {
        ViewUtils.detachParent(this);
    }


    /**
     * Ignores non-positive or unchanged aspects. Otherwise it derives displayLimit from the screen
     * size taken in landscape order. Example: a 720x1280 screen becomes 1280x720, so widthMax =
     * 883.2 and heightMax = 554.4. Aspect 1.7 gives (883.2, 519.5); aspect 1.0 would give 883.2
     * high, which exceeds heightMax, so the limit becomes (554.4, 554.4).
     */
    private void updateSpecAspect(float aspect) {
        if (aspect > 0 && videoAspect != aspect) {
            videoAspect = aspect;
            Point windowSpec = ScreenUtil.getScreenSize(getContext());

            if (windowSpec.x < windowSpec.y && orientation == 0) {
                // Swaps the two dimensions so x holds the longer side.
                windowSpec.set(windowSpec.y, windowSpec.x);
            }

            float widthMax = windowSpec.x * 0.69f;
            float heightMax = windowSpec.y * 0.77f;
            displayLimit.set(widthMax, widthMax / videoAspect);
            if (displayLimit.y > heightMax) {
                displayLimit.set(videoAspect * heightMax, heightMax);
            }
            Logger.i(TAG, String.format("updateSpecAspect: limit spec [%s]", displayLimit));
        }
    }

    /**
     * Sets the media path and starts playback.
     */
    @UiThread
    private void performStartPlayer(String path) {
        // The path must be set before start so the holder opens the new stream rather than the
        // previous one.
        playerHolder.setMediaPath(path);
        playerHolder.start();
        Logger.d(TAG, "prepare start >>>>> " + path);
    }

    /**
     * Axis 0 is horizontal and 1 is vertical; any other value never blocks. Moving right is
     * blocked once less than the kept space remains between the panel's left edge and the screen's
     * right edge; moving left is blocked once the panel's scaled right edge is closer than that to
     * the screen's left edge. Example: at 2x density the kept space is 64 px, so with a 1280 px
     * wide screen and left edge at 1230 a rightward move is refused.
     */
    private boolean isTranslationInterrupt(float distance, int orientation) {
        boolean result;
        float spaceKept;
        int[] curLocation = new int[2];
        getLocationInWindow(curLocation);
        Point screenSize = ScreenUtil.getScreenSize(getContext());
        spaceKept = ScreenUtil.fromDip(getContext(), VIDEO_PANEL_RESIDUE_SIZE_IN_DP);

        if (orientation == 0) {
            int w = getWidth();
            result = (distance > 0 && screenSize.x - curLocation[0] < spaceKept)
                    || (distance < 0 && (curLocation[0] + w * scaleRatio) < spaceKept);
        } else if (orientation == 1) {
            int h = getHeight();
            float toolbar;
            ViewParent p = getParent();
            LiveStudioView studioView = null;
            boolean isToolbarShown;

            // Toolbar heights are added only when the parent is a LiveStudioView that reports its
            // toolbar as shown.
            if (p != null && p instanceof LiveStudioView) {
                studioView = (LiveStudioView) p;
            }
            isToolbarShown = studioView != null && studioView.isToolbarShown();
            // Moving up is refused once the panel's scaled bottom edge is within the kept space
            // plus getToolbarHeight(0) of the top.
            if (distance < 0 && (curLocation[1] + h * scaleRatio) <
                    spaceKept + (isToolbarShown ? studioView.getToolbarHeight(0) : 0)) {
                return true;
            } else {
                toolbar = isToolbarShown ? studioView.getToolbarHeight(1) : 0;
                // Moving down is refused once the panel's top edge is within the kept space plus
                // getToolbarHeight(1) of the screen bottom.
                result = distance > 0 && screenSize.y - curLocation[1] < spaceKept + toolbar;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Moves the panel vertically as the bars appear or disappear. exposedTop is the y of the
     * scaled bottom edge, and exposedBottom is the distance from the top edge to the screen
     * bottom. Example for show: navigationSize 100 and a bottom edge at 80 make overrideByN true,
     * so the panel moves down 100 and its bottom edge ends at 180.
     */
    public void setNavigationAndToolShowState(boolean show) {
        float offsetY;
        boolean overrideByT, overrideByN, overrideOnT, overrideOnB;
        float spaceKept, exposedTop, exposedBottom;
        int navigationSize = 0, toolsSize = 0;

        int[] curLocation = new int[2];
        getLocationInWindow(curLocation);
        int locationY = curLocation[1];
        Point screenSize = ScreenUtil.getScreenSize(getContext());
        int h = getHeight();
        exposedBottom = screenSize.y - locationY;
        exposedTop = locationY + h * scaleRatio;
        ViewParent p = getParent();
        LiveStudioView studioView = null;

        if (p != null && p instanceof LiveStudioView) {
            studioView = (LiveStudioView) p;
        }

        if (studioView != null) {
            // Without a LiveStudioView parent both sizes stay 0, so only the kept space is
            // considered when hiding.
            navigationSize = studioView.getToolbarHeight(0);
        }

        if (studioView != null) {
            toolsSize = studioView.getToolbarHeight(1);
        }

        overrideByN = exposedTop <= navigationSize;
        overrideByT = exposedBottom <= toolsSize;
        if (show) {
            if (overrideByN || overrideByT) {
                // When both bars overlap the panel, the navigation case wins and the panel moves
                // down.
                offsetY = overrideByN ? navigationSize : -toolsSize;
                setTranslationY(getTranslationY() + offsetY);
            }
        } else {
            spaceKept = ScreenUtil.fromDip(getContext(), VIDEO_PANEL_RESIDUE_SIZE_IN_DP);
            // When hiding, only a panel that was not already under the tools bar but lies within
            // its height plus the kept space is shifted.
            overrideOnT = !overrideByT && exposedBottom < (toolsSize + spaceKept);
            overrideOnB = !overrideByN && exposedTop < (navigationSize + spaceKept);
            if (overrideOnT || overrideOnB) {
                // If both cases hold, the tools case wins and the panel moves down by toolsSize.
                offsetY = (overrideOnT ? (+toolsSize) : -navigationSize);
                setTranslationY(getTranslationY() + offsetY);
            }
        }
    }
}
