/*
 * Builds a live studio screen as a FrameLayout with a video panel, a top navigation bar, a bottom
 * toolbar, a danmaku overlay and two gift alert columns stacked in that order. A private
 * main-looper handler serialises showing, auto-hiding, pinning and dismissal of the two bars, and
 * toggleNavigationAndTools slides them by their pixel heights. Studio updates reach the view
 * through a StudioObserver that copies gift, playback and zoom state and posts danmaku preferences
 * to the UI thread, where updateDanmakuConfig applies alpha, text scale and vertical region.
 * Dismissal clears pending bar messages and, after the toggle duration, releases the danmaku
 * engine, panels and listeners, removes all children and detaches the view. The video panel,
 * danmaku view, gift columns and mini-mode state live in static fields, so the static
 * changeUiModeMini1 can act on them without an instance.
 */
package cn.teldero.livesdk.studio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.teldero.livesdk.common.util.DeviceUtils;
import cn.teldero.livesdk.common.util.HostViewHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.WMLiveDanmakuConfig;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.studio.ILiveStudioLand;
import cn.teldero.livesdk.studio.model.Danmaku;
import cn.teldero.livesdk.studio.model.DanmakuPrefs;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.model.Goods;
import cn.teldero.livesdk.studio.model.StudioWrapper;
import cn.teldero.livesdk.studio.util.StudioObserver;
import cn.teldero.livesdk.studio.util.barrage.LiveDanmakuCacheStuffer;
import cn.teldero.livesdk.studio.util.barrage.YZDanmakuParser;
import cn.teldero.livesdk.studio.util.persistence.LiveStudioPrefsHelper;
import cn.teldero.livesdk.studio.view.widget.GiftPresentAlert;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * As LiveVideoPanel's listener it receives onToggleToolbar, which flips the bars through the
 * handler, and onLiveMediaInfo, which has an empty body.
 */
public class LiveStudioView extends FrameLayout
        implements IStudioObserver, IStudioPage, IYZLiveStudioComponent,
        LiveVideoPanel.LiveVideoListener {

    /**
     * Used as the bar animation length, the video fade length and the delay before
     * MSG_PERFORM_FOR_DISMISS, so the teardown waits until the hide animations have run.
     */
    public static final int DURATION_TOOLBAR_TOGGLE = 300;

    private static final String TAG = "LiveStudioView";
    /**
     * Applied directly as pixel margins on the danmaku layout params, with no dip conversion.
     */
    private static final int DANMAKU_VERTICAL_OFFSET = 106; // 弹幕边界控制

    /**
     * Static, so it is shared by every instance; resume replaces it and performDismiss clears it
     * only while this view is still its parent.
     */
    private static LiveVideoPanel mLiveVideoPanel;
    private ToolsBottomPanel mToolsBottomPanel;
    private NavigationPanel mNavigationPanel;
    /**
     * mGiftPresent holds up to five alerts and mGiftPresent1 holds one; both are recycled on
     * detach.
     */
    private static GiftPresentAlert mGiftPresent;
    private static GiftPresentAlert mGiftPresent1;
    private ImageView mActivityEntryImage;
    private StudioObserver studioObserver;

    /**
     * Cached by preparePlayback and the studio observer so resume can rebuild and reconfigure a
     * fresh video panel.
     */
    private int studioStat;
    private float studioVideoScaled;
    private String studioCover, studioPlayback;
    /**
     * Refreshed from the studio state on every change; it gates both addGiftPresent overloads.
     */
    private boolean showGiftPresent = true;
    /**
     * Static mini-mode flag and callback; the callback fires once on the way back to full mode and
     * is then cleared.
     */
    private static boolean uiModeMini;
    private static IUiModeCallback uiModeCallback;

    /**
     * toolbarHidden changes only when a toggle animation ends, so it keeps the old value for the
     * 300 ms of the animation; toolbarPinned blocks auto-hide unless the hide message carries
     * true.
     */
    private boolean toolbarHidden, toolbarPinned;
    /**
     * True when the view is taller than the visible window frame, which is the case while
     * something such as the soft keyboard covers the bottom.
     */
    private boolean panelUpspringed;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The same object is passed to addView, so margin changes made in updateDanmakuConfig reach
     * the live layout once invalidateDanmakus requests a layout.
     */
    private FrameLayout.LayoutParams danmakuViewAttrs;
    private Handler studioHandler;
    private LiveStudioHandler studioPanelHandler;
    /**
     * Pixel heights of the two bars, used both for their layout heights and for the distance they
     * slide when hidden.
     */
    private int navigationSize, toolbarSize;

    private static IDanmakuView mDanmakuView;
    private DanmakuContext danmakuConfig;
    private YZDanmakuParser danmakuParser;
    private LiveDanmakuCacheStuffer danmakuStuffer;
    /**
     * Last-applied danmaku settings; updateDanmakuConfig compares against them and skips any
     * setting that has not changed.
     */
    private volatile float danmakuScaleSize;
    private volatile int danmakuAlpha, danmakuRegion;

    /**
     *
     * @param context context
     * @param attrs attributes set
     * @param defStyleAttr default style attribute
     */
    public LiveStudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils.setBackground(this, new ColorDrawable(Color.TRANSPARENT));

        // For a 1920 px tall screen both bars get (int)(1920 * 0.128) = 245 px.
        final Point windowSize = ScreenUtil.getScreenSize(context);
        navigationSize = (int)(windowSize.y * .128f); // 默认状态栏，导航栏比例为 0.128 及 12.8%
        toolbarSize = (int)(windowSize.y * .128f); // 底部工具栏比例为 0.128 及 12.8%

        // The handler holds only a weak reference to this view and runs on the main looper.
        studioPanelHandler = new LiveStudioHandler(this);
        init(context);
    }

    public LiveStudioView(Context context) {
        // Passes null attributes on, ending in the three-argument constructor with defStyleAttr 0.
        this(context, null);
    }

    public LiveStudioView(Context context, AttributeSet attrs) {
        this(context, attrs,
                /*defStyleAttr=*/0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is created once and reused, so every attach registers the same instance
        // that onDetachedFromWindow removes.
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                int lastVisibleBottom = -1;

                @Override
                public void onGlobalLayout() {
                    final Rect rect = new Rect();
                    // With a 1920 px view and a visible frame ending at 1100 px the panel counts
                    // as upspringed; the PIN message then has no object, which the handler reads
                    // as a click that pins and shows the bars.
                    getWindowVisibleDisplayFrame(rect);
                    panelUpspringed = getHeight() > rect.bottom;
                    if (panelUpspringed) {
                        studioPanelHandler.sendEmptyMessage(LiveStudioHandler.MSG_PIN_NAVIGATION_AND_TOOLS);
                    }
                    lastVisibleBottom = rect.bottom;
                }
            };
        }
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        // API 16 and later use removeOnGlobalLayoutListener; older releases only have the
        // deprecated name.
        if (DeviceUtils.fitSysVersion(VERSION_CODES.JELLY_BEAN)) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        if (mGiftPresent != null) {
            mGiftPresent.recycle();
        }
        if (mGiftPresent1 != null) {
            mGiftPresent1.recycle();
        }
        // The parent's detach runs last, after the listener and the gift alerts are released.
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A press above the toolbar first lets the toolbar drop its edit focus; if it did, the
            // press is consumed, so the tap only closes the input and never reaches the children
            // below.
            if (ev.getY() < mToolsBottomPanel.getTop()) { // touched above the bottom toolbar
                boolean disposed = mToolsBottomPanel.disposeEditFocus();
                if (disposed) {
                    return true;
                }
            }

            // While upspringed, every press sends PIN with false, which clears the pin and asks
            // for the bars to be shown; SHOW does nothing if they are already visible.
            if (panelUpspringed) {
                studioPanelHandler.sendMessage(
                        studioPanelHandler.obtainMessage(
                                LiveStudioHandler.MSG_PIN_NAVIGATION_AND_TOOLS, false));
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Back is reported handled whether or not a child consumed it, so it never propagates past
        // this view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!super.dispatchKeyEvent(event)) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // Tracking on ACTION_DOWN lets the matching ACTION_UP be checked with
                        // isCanceled.
                        event.startTracking();
                        break;
                    case KeyEvent.ACTION_UP:
                        if (!event.isCanceled()) {
                            // getFocusedChild returns a direct child only, so this skips the
                            // notification only when that direct child is an EditText.
                            View current = getFocusedChild();
                            if (current != null && current instanceof EditText) {
                                break;
                            }
                            // Without a bound studio handler the back press is simply absorbed.
                            if (studioHandler != null) {
                                studioHandler.sendEmptyMessage(988); // notify the studio of the back press
                            }
                        }
                        break;
                }
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public Handler studioPageHandler() {
        return studioPanelHandler;
    }

    @Override
    public void bindStudioHandler(Handler handler) {
        // The bound handler receives the back-press notification; it stays null until this is
        // called.
        studioHandler = handler;
    }

    @Override
    public void subscribeLiveStudio(ILiveStudioLand studio) {
        // One observer is created per view and reused, so a second subscribe call passes the same
        // instance again.
        if (studioObserver == null) {
            studioObserver = new StudioObserver() {
                @Override
                public void onStudioChanged(StudioWrapper data) {
                    final DanmakuPrefs prefs;
                    // Preferences may arrive off the UI thread, so they are applied through a
                    // posted runnable, while the plain fields below are written on the calling
                    // thread.
                    if ((prefs = data.danmakuPrefs()) != null) { // update danmaku configuration
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDanmakuConfig(prefs);
                            }
                        });
                    }
                    showGiftPresent = data.state().isAlertGift();
                    // studioPlayback and studioVideoScaled are read back by resume when it
                    // rebuilds the video panel.
                    studioPlayback = StringUtils.value(data.state().getCurPlayback(), studioPlayback);
                    studioVideoScaled = data.state().getZoomedRatio();
                }
            };
        }
        studio.subscribe(studioObserver);

        // Each child panel that exists subscribes to the same studio, so all of them see the same
        // changes.
        if (mNavigationPanel != null) {
            mNavigationPanel.subscribeLiveStudio(studio);
        }
        if (mToolsBottomPanel != null) {
            mToolsBottomPanel.subscribeLiveStudio(studio);
        }
        if (mLiveVideoPanel != null) {
            mLiveVideoPanel.subscribeLiveStudio(studio);
        }
    }

    @Override
    public void onToggleToolbar() {
        if (uiModeMini) {
        }
        // Hidden bars get SHOW; visible bars get AUTO_HIDE with true, which also clears any pin so
        // the user's toggle always hides them.
        studioPanelHandler.sendMessage(
                studioPanelHandler.obtainMessage(toolbarHidden ? LiveStudioHandler.MSG_SHOW_NAVIGATION_AND_TOOLS :
                        LiveStudioHandler.MSG_AUTO_HIDE_NAVIGATION_AND_TOOLS, true));
    }

    @Override
    public void onLiveMediaInfo(int type) {
    }

    private void init(final Context context) {
        // pos is the child index, so children are stacked from the bottom: video, navigation,
        // toolbar, danmaku, single-slot gifts, five-slot gifts.
        int pos = 0;
        // 添加视频窗口
        mLiveVideoPanel = (LiveVideoPanel) View.inflate(context,
                ResUtil.getLayoutId(context, "wml_studio_panel_video"), null);
        mLiveVideoPanel.setLiveVideoListener(this);
        // Copies the inflated panel's own size, then centres it with a 10 px bottom margin.
        LayoutParams videoFrameAttrs = new LayoutParams(mLiveVideoPanel.getLayoutParams());
        videoFrameAttrs.gravity = Gravity.CENTER;
        videoFrameAttrs.setMargins(0, 0, 0, 10);
        addView(mLiveVideoPanel, pos++, videoFrameAttrs);
        // 添加导航窗口
        mNavigationPanel = (NavigationPanel) View.inflate(context,
                ResUtil.getLayoutId(context, "wml_studio_navigation"), null);
        addView(mNavigationPanel, pos++, new LayoutParams(
                LayoutParams.MATCH_PARENT, navigationSize, Gravity.TOP));

        // 添加底部工具栏窗口
        mToolsBottomPanel = (ToolsBottomPanel) View.inflate(context,
                ResUtil.getLayoutId(context, "wml_studio_tools_bottom"), null);
        addView(mToolsBottomPanel, pos++, new LayoutParams(
                LayoutParams.MATCH_PARENT, toolbarSize, Gravity.BOTTOM));
        // 添加弹幕绘制视图
        DanmakuView danmakuView = new DanmakuView(context);
        // initDanmaku also stores the view in the static field and returns the layout params it
        // keeps for region changes.
        addView(danmakuView, pos++, initDanmaku(danmakuView));

        final Point screenAttrs = ScreenUtil.obtainScreenSize(context);

        // 添加一个礼物显示面板
        mGiftPresent1 = new GiftPresentAlert(context);
        mGiftPresent1.setCapacity(1);
        // The single-slot column runs from below the navigation bar to the bottom; with a 1920 px
        // screen and 245 px bar it is 1675 px tall with a 245 px top margin.
        LayoutParams giftPresentAttrs = new LayoutParams(
                LayoutParams.WRAP_CONTENT, screenAttrs.y - navigationSize);
        giftPresentAttrs.gravity = Gravity.START | Gravity.TOP;
        giftPresentAttrs.topMargin = navigationSize;
        addView(mGiftPresent1, pos++, giftPresentAttrs);
        // The studio starts invisible; the first toggle animation makes it visible in
        // onAnimationStart.
        setVisibility(View.INVISIBLE);

        mGiftPresent = new GiftPresentAlert(context);
        mGiftPresent.setCapacity(5);
        // The five-slot column fills the lower five sixths of that area: 1675 * 5 / 6 = 1395 px
        // tall, top margin 245 + 1675 / 6 = 524 px.
        giftPresentAttrs = new LayoutParams(
                LayoutParams.WRAP_CONTENT, (screenAttrs.y - navigationSize) * 5 / 6);
        giftPresentAttrs.gravity = Gravity.START | Gravity.TOP;
        giftPresentAttrs.topMargin = navigationSize + (screenAttrs.y - navigationSize) / 6;
        addView(mGiftPresent, pos++, giftPresentAttrs);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Caches the state needed by resume and configures the current video panel with it.
     */
    public void preparePlayback(int studioStat, String studioCover, String studioPlayback) {
        this.studioStat = studioStat;
        this.studioCover = StringUtils.value(studioCover);
        this.studioPlayback = studioPlayback;
        if (mLiveVideoPanel != null) {
            mLiveVideoPanel.config(this.studioStat, this.studioCover);
            mLiveVideoPanel.prepare(studioPlayback);
        }
    }

    public LiveVideoPanel liveVideoPanel() {
        return mLiveVideoPanel;
    }

    public NavigationPanel navigationPanel() {
        return mNavigationPanel;
    }

    public ToolsBottomPanel bottomToolsPanel() {
        return mToolsBottomPanel;
    }

    public IDanmakuView danmakuPanel() {
        return mDanmakuView;
    }

    public void addDanmaku(Danmaku data) {
        if (data == null || mDanmakuView == null) {
            return;
        }
        final BaseDanmaku realDanmaku;
        if ((realDanmaku = danmakuParser.convert(data)) != null) {
            // The danmaku is placed on the view's own clock; at current time 5000 ms and an offset
            // of 200 it appears at 5200 ms, and a null conversion is dropped.
            final long startPos = mDanmakuView.getCurrentTime();
            realDanmaku.setTime(startPos + data.getOffsetTrimming());
            mDanmakuView.addDanmaku(realDanmaku);
        }
    }

    /**
     * Routes to the five-slot column.
     */
    public void addGiftPresent(GiftInfo giftInfo) {
        if (showGiftPresent && mGiftPresent != null) {
            mGiftPresent.alert(giftInfo);
        }
    }

    /**
     * Routes to the single-slot column.
     */
    public void addGiftPresent(GiftInfo giftInfo, int style) {
        if (showGiftPresent && mGiftPresent1 != null) {
            mGiftPresent1.alert(giftInfo);
        }
    }

    /**
     * TOGGLE_AUTO shows both bars with a fade, and the first show also makes the whole studio
     * visible.
     */
    public void show() {
        studioPanelHandler.sendEmptyMessage(LiveStudioHandler.MSG_TOGGLE_NAVIGATION_AND_TOOLS_AUTO);
    }

    /**
     * Must run on the UI thread because it stops the danmaku view and starts animations directly.
     */
    @UiThread
    public void dismiss(boolean discharged) {
        // Pending show and hide messages are removed first so none can reopen the bars during
        // teardown.
        studioPanelHandler.clean();
        if (mDanmakuView != null && mDanmakuView.isShown()) {
            mDanmakuView.stop();
        }

        // A discharged dismissal tears down at once; otherwise the bars slide out with a fade and
        // the video fades to zero first.
        if (discharged) {
            studioPanelHandler.sendEmptyMessage(LiveStudioHandler.MSG_PERFORM_FOR_DISMISS);
        } else {
            toggleNavigationAndTools(/*show=*/false, /*fade=*/true);
            if (mLiveVideoPanel != null) {
                mLiveVideoPanel.animate().alpha(0f).setDuration(DURATION_TOOLBAR_TOGGLE).start();
            }
        }
        // The delay equals the animation length, so in the non-discharged case teardown starts
        // after the hide and fade finish.
        studioPanelHandler.sendEmptyMessageDelayed(LiveStudioHandler.MSG_PERFORM_FOR_DISMISS, DURATION_TOOLBAR_TOGGLE);
    }

    /**
     * Rebuilds playback from cached state with a freshly inflated video panel placed at index 0,
     * beneath every other child.
     */
    @UiThread
    public void resume() {
        final Context context = getContext();
        if (context != null) {
            // The old panel gets resumeDismiss before its reference is dropped, so the null check
            // below always inflates a new panel.
            if (mLiveVideoPanel != null) {
                mLiveVideoPanel.resumeDismiss();
                mLiveVideoPanel = null;
            }
            if (mLiveVideoPanel == null) {
                mLiveVideoPanel = (LiveVideoPanel) View.inflate(context,
                        ResUtil.getLayoutId(context, "wml_studio_panel_video"), null);
                mLiveVideoPanel.setLiveVideoListener(this);
                addView(mLiveVideoPanel, 0, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // Restores the cached status, cover, playback and zoom ratio on the new panel.
            mLiveVideoPanel.config(studioStat, studioCover);
            mLiveVideoPanel.prepare(studioPlayback, studioVideoScaled);
        }
    }

    @UiThread
    public void stop() {
        if (mLiveVideoPanel != null) {
            mLiveVideoPanel.dismiss();
        }
    }

    /**
     * The parameter shadows the static field, so the qualified LiveStudioView.uiModeMini still
     * holds the previous mode until the last line.
     */
    public static void changeUiModeMini1(boolean uiModeMini, IUiModeCallback callback) {
        if (uiModeMini) {
            if (mDanmakuView != null) {
                mDanmakuView.setVisibility(View.GONE);
            }
            uiModeCallback = callback;
        } else if (LiveStudioView.uiModeMini) {
            if (mDanmakuView != null) {
                mDanmakuView.setVisibility(View.VISIBLE);
            }
            if (uiModeCallback != null) {
                uiModeCallback.onResumeToFullMode();
                uiModeCallback = null;
            }
        }
        // Gift columns are hidden in mini mode and shown in full mode; the video is scaled to half
        // size in mini mode.
        ViewUtils.visible(mGiftPresent, !uiModeMini);
        ViewUtils.visible(mGiftPresent1, !uiModeMini);
        if (mLiveVideoPanel != null) {
            mLiveVideoPanel.scale(uiModeMini ? 0.5f : 1.0f, uiModeMini);
        }
        // Written last so the comparison above sees the mode being left.
        LiveStudioView.uiModeMini = uiModeMini;
    }

    /**
     * Same mode switch as changeUiModeMini1, but also slides the bars in or out without a fade.
     */
    @UiThread
    public void changeUiModeMini(boolean uiModeMini, IUiModeCallback callback) {
        if (uiModeMini) {
            if (mDanmakuView != null) {
            }
            uiModeCallback = callback;
        } else if (LiveStudioView.uiModeMini) {
            if (mDanmakuView != null) {
                mDanmakuView.setVisibility(View.VISIBLE);
            }
            if (uiModeCallback != null) {
                uiModeCallback.onResumeToFullMode();
                uiModeCallback = null;
            }
        }
        ViewUtils.visible(mGiftPresent, !uiModeMini);
        ViewUtils.visible(mGiftPresent1, !uiModeMini);
        if (mLiveVideoPanel != null) {
            mLiveVideoPanel.scale(uiModeMini ? 0.5f : 1.0f, uiModeMini);
        }
        // Bars are shown when returning to full mode and hidden when entering mini mode.
        toggleNavigationAndTools(/*show=*/!uiModeMini, /*fade=*/false);
        LiveStudioView.uiModeMini = uiModeMini;
    }

    /**
     * Any value other than 0 returns the toolbar height.
     */
    int getToolbarHeight(int which) { // 0-navigation, 1-toolbar
        return which == 0 ? navigationSize : toolbarSize;
    }

    /**
     * Follows toolbarHidden, so it reports the state as of the last finished animation.
     */
    boolean isToolbarShown() {
        return !toolbarHidden;
    }

    /**
     * Seeds the default danmaku state, builds the engine configuration, stuffer and parser,
     * prepares the view, then applies the persisted preferences on top.
     */
    @SuppressLint("UseSparseArrays")
    private FrameLayout.LayoutParams initDanmaku(IDanmakuView danmakuView) {
        /* config the default danmaku configuration */
        Context context = getContext();
        mDanmakuView = danmakuView;
        danmakuViewAttrs = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP);
        danmakuViewAttrs.topMargin = DANMAKU_VERTICAL_OFFSET;
        danmakuViewAttrs.bottomMargin = DANMAKU_VERTICAL_OFFSET; // default

        // A 1920 px screen gives a parser size limit of 96.
        final int maxDanmakuSize = ScreenUtil.getScreenSize(context).y / 20; // default by this ratio
        final HashMap<Integer, Boolean> linesPairOfPreventingOverlap;

        // Seeded values match the default margins, so persisted preferences with range 0, alpha
        // 255 and scale 0.85 cause no change.
        danmakuAlpha = 0xFF;
        danmakuRegion = 0; // default to all portrait region
        danmakuScaleSize = 0.85f; // initial scale size

        danmakuConfig = DanmakuContext.create();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // At most 10 scrolling lines and 5 bottom-fixed lines, with overlap prevention on both
        // types.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 10);
        maxLinesPair.put(BaseDanmaku.TYPE_FIX_BOTTOM, 5);
        linesPairOfPreventingOverlap = new HashMap<>();
        linesPairOfPreventingOverlap.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
        linesPairOfPreventingOverlap.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        danmakuConfig.setDanmakuStyle(2, 3.0f) // stroke style
                .setDuplicateMergingEnabled(false)
                .setMaximumLines(maxLinesPair)
                .setMaximumVisibleSizeInScreen(-1)
                .setScaleTextSize(danmakuScaleSize)
                .setScrollSpeedFactor(1.6f)
                .preventOverlapping(linesPairOfPreventingOverlap);// 弹幕防重叠
        // The stuffer starts at 13 dip scaled by 0.85; its invalidation callback is posted to the
        // UI thread because invalidateDanmakus touches the view.
        danmakuStuffer = new LiveDanmakuCacheStuffer(context)
                .setup(ScreenUtil.fromDip(context, 13), danmakuScaleSize, new LiveDanmakuCacheStuffer.OnDanmakuStufferChangeListener() {
                    @Override
                    public void onInvalidate() {
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                invalidateDanmakus();
                            }
                        });
                    }
                });
        danmakuConfig.setCacheStuffer(danmakuStuffer, new LiveDanmakuCacheStuffer.Proxy());
        danmakuParser = new YZDanmakuParser(maxDanmakuSize);
        danmakuParser.setConfig(danmakuConfig);

        danmakuView.enableDanmakuDrawingCache(true);
        // Drawing starts as soon as the view reports prepared; the other callbacks are ignored.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
                // ignore
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                // ignore
            }

            @Override
            public void drawingFinished() {
            }
        });
        danmakuView.prepare(danmakuParser, danmakuConfig);
        // apply the persisted danmaku preferences
        DanmakuPrefs danmakuPrefs = new DanmakuPrefs();
        // The loader receives a default instance to fill in.
        danmakuPrefs = WMLiveDanmakuConfig.get().loadPrefs(danmakuPrefs);
        updateDanmakuConfig(danmakuPrefs);
        return danmakuViewAttrs;
    }

    /**
     * Each setting is applied only when it differs from the cached value; a null argument or a
     * missing danmaku view does nothing.
     */
    private void updateDanmakuConfig(final DanmakuPrefs newDanmakuPrefs) {
        if (newDanmakuPrefs != null && mDanmakuView != null) {
            // update alpha
            final int alpha = newDanmakuPrefs.getAlpha();
            // Alpha is on a 0 to 255 scale; 128 becomes a view alpha of about 0.50.
            if (danmakuAlpha != alpha) {
                danmakuAlpha = alpha;
                ((View)mDanmakuView).setAlpha(alpha / 255.0f);
            }
            // update scale size
            final float scaledSize = Math.max(.0f, newDanmakuPrefs.getSizeRatio());
            // Negative ratios are clamped to 0 before being given to both the configuration and
            // the stuffer.
            if (danmakuScaleSize != scaledSize) {
                danmakuScaleSize = scaledSize;
                Logger.d(TAG, "upate danmaku scale size: " + scaledSize);
                danmakuConfig.setScaleTextSize(scaledSize);
                // update the danmaku stuffers
                danmakuStuffer.update(scaledSize);
            }
            // update region
            final int range = newDanmakuPrefs.getRange();
            // Only region changes relayout the view, by changing the margins of the shared layout
            // params.
            if (danmakuRegion != range) {
                final Context context = getContext();
                final Point size = ScreenUtil.getScreenSize(context);
                final float screenHeight = size.y;
                // On a 1920 px screen, range 1 keeps a 1267 px bottom margin so danmaku stay near
                // the top, range 2 uses 1267 px as the top margin, and any other value restores
                // the default margins.
                switch (range) {
                    case 1: // only the top region
                        danmakuViewAttrs.topMargin = DANMAKU_VERTICAL_OFFSET;
                        danmakuViewAttrs.bottomMargin = (int)(screenHeight * 0.66f);
                        break;
                    case 2: // only the bottom region
                        danmakuViewAttrs.topMargin = (int)(screenHeight * 0.66f);
                        danmakuViewAttrs.bottomMargin = DANMAKU_VERTICAL_OFFSET;
                        break;
                    default: // all portrait region
                        danmakuViewAttrs.topMargin = danmakuViewAttrs.bottomMargin = DANMAKU_VERTICAL_OFFSET;
                        break;
                }
                // Stored before invalidating so a repeated call with the same range is skipped.
                danmakuRegion = range;

                invalidateDanmakus();
            }
        }
    }

    /**
     * Slides both bars by their own heights, optionally fading between 0.3 and 1, and plays every
     * animation together for the toggle duration.
     */
    private void toggleNavigationAndTools(final boolean show, boolean fade) {
        List<Animator> anims = new ArrayList<>();
        // On show the bars move from off-screen back to 0 and the entry image returns from its
        // current offset to 0.
        if (show) {
            anims.add(ObjectAnimator.ofFloat(mNavigationPanel, "translationY", -navigationSize, 0));
            anims.add(ObjectAnimator.ofFloat(mToolsBottomPanel, "translationY", toolbarSize, 0));
            if (mActivityEntryImage != null) {
                anims.add(ObjectAnimator.ofFloat(mActivityEntryImage, "translationX", 0));
            }
            if (fade) {
                anims.add(ObjectAnimator.ofFloat(mNavigationPanel, "alpha", .3f, 1f));
                anims.add(ObjectAnimator.ofFloat(mToolsBottomPanel, "alpha", .3f, 1f));
            }
        } else {
            anims.add(ObjectAnimator.ofFloat(mNavigationPanel, "translationY", 0, -navigationSize));
            anims.add(ObjectAnimator.ofFloat(mToolsBottomPanel, "translationY", 0, toolbarSize));
            // On hide the entry image slides right by its width plus 27 dip.
            if (mActivityEntryImage != null) {
                anims.add(ObjectAnimator.ofFloat(mActivityEntryImage, "translationX",
                        0, mActivityEntryImage.getWidth() + ScreenUtil.fromDip(getContext(), 27f)));
            }
            if (fade) {
                anims.add(ObjectAnimator.ofFloat(mNavigationPanel, "alpha", 1f, 0.3f));
                anims.add(ObjectAnimator.ofFloat(mToolsBottomPanel, "alpha", 1f, 0.3f));
            }
        }
        // The video panel learns the new state at once, while toolbarHidden waits for the
        // animation end.
        if (mLiveVideoPanel != null) {
            mLiveVideoPanel.setNavigationAndToolShowState(show);
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        if (!anims.isEmpty()) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Only for the very first show: the studio becomes visible and the video fades
                    // in over the same duration.
                    if (!isShown()) {
                        setVisibility(View.VISIBLE);
                        if (mLiveVideoPanel != null) {
                            mLiveVideoPanel.setAlpha(0f);
                            mLiveVideoPanel.animate().alpha(1f).setDuration(LiveStudioView.DURATION_TOOLBAR_TOGGLE).start();
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Writing the flag at the end means SHOW and AUTO_HIDE messages handled
                    // mid-animation still see the old state.
                    toolbarHidden = !show;
                }
            });
            animatorSet.setDuration(LiveStudioView.DURATION_TOOLBAR_TOGGLE).playTogether(anims);
            animatorSet.start();
        }
    }

    /**
     * Releases the danmaku engine, child listeners, video panel and stuffer before removing
     * children, then detaches this view and hands focus back to the host activity.
     */
    private void performDismiss() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        if (mToolsBottomPanel != null) {
            mToolsBottomPanel.setToolbarListener(null);
        }
        if (mNavigationPanel != null) {
            mNavigationPanel.setNavigationListener(null);
        }
        if (mLiveVideoPanel != null) {
            mLiveVideoPanel.dismiss();
        }
        if (danmakuStuffer != null) {
            danmakuStuffer.recycle();
        }
        // The context is read before detaching; the static references are cleared only while the
        // views still belong to this instance, so a newer instance's views are kept.
        final Context context = getContext();

        // drop the shared references to the views owned by this studio
        if (mLiveVideoPanel != null && mLiveVideoPanel.getParent() == this) {
            mLiveVideoPanel = null;
        }
        if (mGiftPresent != null && mGiftPresent.getParent() == this) {
            mGiftPresent = null;
        }
        if (mGiftPresent1 != null && mGiftPresent1.getParent() == this) {
            mGiftPresent1 = null;
        }
        if (mDanmakuView instanceof View && ((View) mDanmakuView).getParent() == this) {
            mDanmakuView = null;
        }

        // Children are removed before the view detaches itself from its own parent.
        removeAllViews();
        ViewUtils.detachParent(this);

        // recovery the host activity's focusing
        if (context != null && context instanceof Activity) {
            // Returning focus lets the host activity take key input again after the studio is
            // gone.
            HostViewHelper.retrocedeHostViewFocus((Activity)context);
        }
    }

    /**
     * Pauses drawing, requests a layout so new margins take effect, invalidates every visible
     * danmaku, then resumes; with no visible set nothing happens, including the layout.
     */
    @UiThread
    private void invalidateDanmakus() {
        IDanmakus visibleDanmakus;
        if ((visibleDanmakus = mDanmakuView.getCurrentVisibleDanmakus()) != null) {
            mDanmakuView.pause();
            ((View) mDanmakuView).requestLayout();
            Collection<BaseDanmaku> collection;
            // An empty collection skips the per-item loop but still resumes the view.
            if ((collection = visibleDanmakus.getCollection()) != null && !collection.isEmpty()) {
                for (final BaseDanmaku item : visibleDanmakus.getCollection()) {
                    mDanmakuView.invalidateDanmaku(item, true);
                }
            }
            mDanmakuView.resume();
        }
    }

    /**
     * Shows the toolbar tips once and then marks the guide disposed, so later calls skip it.
     */
    private void prepareTipsGuide(final Context context) {
        if (!LiveStudioPrefsHelper.instance().isCurGuideDisposed(context) &&
                mToolsBottomPanel != null) {
            mToolsBottomPanel.showTipsGuide();
            LiveStudioPrefsHelper.instance().disposeIntroGuide(context);
        }
    }

    // -- the studio state handler
    private static class LiveStudioHandler extends Handler {

        /**
         * Message codes for the bar state machine; MSG_UPDATE_GIFT carries a Goods object.
         */
        static final int MSG_TOGGLE_NAVIGATION_AND_TOOLS_AUTO = 105; // toggle the show & hide to manual or auto

        static final int MSG_SHOW_NAVIGATION_AND_TOOLS = 0x100;
        static final int MSG_AUTO_HIDE_NAVIGATION_AND_TOOLS = 0x2B0; // auto hide
        static final int MSG_PIN_NAVIGATION_AND_TOOLS = 750; // update the pinned state and show
        static final int MSG_PERFORM_FOR_DISMISS = 0xF8;

        static final int MSG_UPDATE_GIFT = 0x320;

        /**
         * The weak reference keeps queued messages from holding the view, so every case checks for
         * null.
         */
        WeakReference<LiveStudioView> studioRef;

        LiveStudioHandler(LiveStudioView studio) {
            // Bound to the main looper so toggles and dismissal run on the UI thread whatever
            // thread sends them.
            super(Looper.getMainLooper());
            this.studioRef = new WeakReference<>(studio);
        }

        @Override
        public void handleMessage(Message msg) {
            boolean force = false;
            final LiveStudioView studio = studioRef.get();
            // The debug value is read on every message; when it is 1, SHOW and AUTO_HIDE never
            // toggle the bars, while TOGGLE_AUTO still shows them.
            if (Config.get().
                    valueInt("cn.teldero.sdk.live.DEBUG_STUDIO_PINNED") == 0x1) {
                force = true;
            }
            switch (msg.what) {
                // Cancels any pending auto-hide and slides the bars in without a fade, only when
                // they are hidden.
                case MSG_SHOW_NAVIGATION_AND_TOOLS:
                    removeMessages(MSG_AUTO_HIDE_NAVIGATION_AND_TOOLS);
                    if (!force && studio != null && studio.toolbarHidden) {
                        studio.toggleNavigationAndTools(true, false);
                    }
                    break;
                // Shows with a fade even when the bars are already visible.
                case MSG_TOGGLE_NAVIGATION_AND_TOOLS_AUTO:
                    if (studio != null) {
                        studio.toggleNavigationAndTools(true, true);
                    }
                    break;
                case MSG_AUTO_HIDE_NAVIGATION_AND_TOOLS:
                    removeMessages(MSG_AUTO_HIDE_NAVIGATION_AND_TOOLS);
                    // Only a Boolean true counts as a user toggle.
                    boolean pinned = msg.obj != null && (msg.obj instanceof Boolean) && (Boolean)msg.obj;
                    if (studio != null) {
                        // A pinned bar ignores plain hide requests; a user toggle clears the pin
                        // and goes on to hide.
                        if (studio.toolbarPinned) {
                            if (pinned) {
                                studio.toolbarPinned = false;
                            } else {
                                break; // do nothing
                            }
                        }
                        if (!force && !studio.toolbarHidden) {
                            studio.toggleNavigationAndTools(false, false);
                        }
                    }
                    break;
                // Clears pending show and hide messages before the teardown.
                case MSG_PERFORM_FOR_DISMISS:
                    clean();
                    if (studio != null) {
                        studio.performDismiss();
                    }
                    break;
                case MSG_PIN_NAVIGATION_AND_TOOLS:
                    removeMessages(MSG_AUTO_HIDE_NAVIGATION_AND_TOOLS);
                    // A null object, as sent by the layout listener, counts as a click and pins; a
                    // Boolean is used as is, and any other object means false.
                    boolean clicked = msg.obj == null;
                    if (msg.obj != null && (msg.obj instanceof Boolean)) {
                        clicked = (Boolean)msg.obj;
                    }
                    if (studio != null) {
                        studio.toolbarPinned = clicked;
                    }
                    // Every pin update ends with a show request, which cancels pending auto-hides.
                    sendEmptyMessage(MSG_SHOW_NAVIGATION_AND_TOOLS);
                    break;
                case MSG_UPDATE_GIFT:
                    final Goods goods = msg.obj != null ? (Goods)msg.obj : null;
                    // Runs only for a logged-in user; the gift is built from the message's Goods,
                    // tagged with the configured user profile and shown in the five-slot column if
                    // gift alerts are enabled.
                    if (studio != null && Config.get().isLogged()) {
                        final GiftInfo giftInfo = new GiftInfo(goods);
                        final UserInfo userInfo = (UserInfo) Config.get().
                                configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                        giftInfo.setUserAttrs(userInfo);
                        studio.addGiftPresent(giftInfo);
                    }
                    break;
            }
        }

        /**
         * Removes only the three show and hide messages; pin, dismiss and gift messages stay
         * queued.
         */
        void clean() {
            removeMessages(MSG_TOGGLE_NAVIGATION_AND_TOOLS_AUTO);
            removeMessages(MSG_AUTO_HIDE_NAVIGATION_AND_TOOLS);
            removeMessages(MSG_SHOW_NAVIGATION_AND_TOOLS);
        }
    }

}
