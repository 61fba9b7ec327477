/*
 * Shows a full-height panel pinned to the left edge of the screen for a landscape user center. It
 * has a tab list beside a web container that loads the chosen tab's URL, and a header with the
 * avatar, VIP badge, bind-phone and real-name prompts, and message, wallet, customer-service,
 * theme and settings buttons. onCreate inflates one of two layouts depending on the session's
 * account-changed flag, looks up and wires the views, then configures the window. Loading is gated
 * by animReady, which a task posted 500 ms after onStart sets before it loads the initial URL.
 * Until then, loadIfReady drops requests and tab clicks are ignored. The selection indicator moves
 * by whole rows relative to lastPosition, and the static open method fetches user info before
 * showing the dialog.
 */
package com.weldeno.moduel.window;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.context.AppContext;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.core.ValueCallback2;
import com.weldeno.cache.ScreenUtil2;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.model.MenuItemState;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.web.WebLayoutHelper;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.res.AnimRes;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes2;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.LeftSlideLayout2;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;
import com.weldeno.util.ViewUtil;

public class LandWindowDialog extends BaseWindow {

    /**
     * Log tag passed to Logger2 by the skin-loading callbacks.
     */
    private static final String TAG = "LandWindow";
    View backgroundImage;
    View themeImage;
    View blackZone;
    /**
     * False until the delayed task from onStart has run; tab clicks and loadIfReady do nothing
     * while it is false.
     */
    boolean animReady;
    LeftSlideLayout2 slideLayout;
    View webView;
    ListView tabListView;
    View indicator;
    TabAdapter adapter;

    ProgressBar progressBar;
    View dotProgress;
    ImageView iconImage;
    View vipImage;
    View boundImage;
    View authImage;
    View setImage;

    float dragOffset;
    /**
     * Pixel height of one tab row used to move the indicator; if still zero when animateIndicator
     * runs, it falls back to 45dp.
     */
    float itemHeight;
    /**
     * Row index the indicator currently sits on; every indicator move is computed as a row
     * difference from this value.
     */
    int lastPosition;
    /**
     * Non-null while the exit animation is running, so a second back press cannot start it again.
     */
    Animation exitAnimation;
    /**
     * Makes applySkin run only on the first show of this instance, even if show is called again.
     */
    boolean skinApplied;
    /**
     * Read once at construction; in live mode the customer-service button opens the live feature
     * and the settings button opens a compact menu.
     */
    boolean liveMode = LiveManager.getInstance().isLiveIconShown();

    /**
     * Static entry point so other classes can load a non-tab URL into this window through the
     * private resetAndLoad.
     */
    static void openTab(LandWindowDialog window, String url, String tabKey) {
        window.resetAndLoad(url, tabKey);
    }

    public LandWindowDialog(Activity activity, UserCenterInfo userCenterInfo, String url) {
        // Uses the platform translucent fullscreen theme without a title bar, so only the inflated
        // panel is visible over the activity.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, userCenterInfo, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initViews must come first: it inflates slideLayout, which findView, bindViews,
        // adjustLayoutWidth and setContentView below all depend on.
        initViews();
        bindViews();

        adjustLayoutWidth();

        // On Android 9 and later, when the account-changed flag is set (the same flag that picks
        // the alternate layout), the window may extend into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (SessionState.getInstance().isAccountChanged()) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }

        // Left gravity with WRAP_CONTENT width and MATCH_PARENT height makes the dialog a
        // full-height panel at the left edge, as wide as its content; adjust-resize shrinks the
        // page when the keyboard opens.
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setTranslucentStatus();

        // The enter and exit window animation style is resolved by name at runtime.
        getWindow().setWindowAnimations(StyleRes2.getStyleResId("dialog_anim_left_to_right"));
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setContentView(slideLayout);

        WebLayoutHelper.attach(slideLayout);

        // Registers two callbacks: the first hides the bind-phone prompt and the second hides the
        // real-name prompt. Each uses the same either-source check as bindViews (user info or
        // stored session value). They only hide the prompts and never show them again.
        WindowCallbacks.getInstance().setCallbacks(new ValueCallback2() {
            @Override
            public void accept(Object value) {
                boolean mobileBound = SessionStore.getInstance().getBooleanProperty("is_bound_phone");
                if (userInfo.mobileBound || mobileBound) {
                    boundImage.setVisibility(View.GONE);
                }
            }
        }, new ValueCallback2() {
            @Override
            public void accept(Object value) {
                boolean realnameAuthed = SessionStore.getInstance().getLoginAuthData().authenticated;
                if (userInfo.realnameAuthed || realnameAuthed) {
                    authImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart before the delayed task has run posts another one; once animReady is true,
        // later starts post nothing.
        if (!animReady) {
            MainThreadScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animReady = true;
                    // With a preselected row above 0, the indicator must travel down from row 0,
                    // so it is animated quickly (10 ms) and the URL loads at animation start.
                    // Otherwise the URL loads directly. Example: selectedIndex 3, lastPosition 0
                    // and 45dp rows give a 135dp move.
                    if (selectedIndex > 0) {
                        animateIndicator(selectedIndex, initialUrl, true);
                    } else {
                        loadUrl(initialUrl);
                    }
                }
            }, 500L);
            // Rows past index 4 may be off screen, so the list scrolls to the selected row; the
            // inner post puts the scroll on the list's own message queue.
            if (selectedIndex > 4) {
                MainThreadScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabListView.post(new Runnable() {
                            @Override
                            public void run() {
                                tabListView.smoothScrollToPosition(selectedIndex);
                            }
                        });
                    }
                }, 500L);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (!skinApplied) {
            skinApplied = true;
            applySkin();
        }
    }

    /**
     * Used for header pages that are not list tabs, such as customer service ("kf") and settings
     * ("set"). It clears the selection to -1 and hides the indicator but leaves lastPosition
     * unchanged, so the indicator's next move is measured from its old row.
     */
    private void resetAndLoad(String url, String tabKey) {
        selectedIndex = -1;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedIndex);
        }
        indicator.setVisibility(View.INVISIBLE);
        // Before animReady the request is dropped, and the false result is ignored here.
        loadIfReady(url, tabKey);
    }

    /**
     * Returns whether the URL was loaded; it only loads after the startup delay has set animReady.
     */
    private boolean loadIfReady(String url, String tabKey) {
        if (!animReady) {
            return false;
        }
        selectTab(tabKey);
        loadUrl(url);
        return true;
    }

    @Override
    protected ViewGroup getWebContainer() {
        return findView("ch_float_web_container");
    }

    @Override
    protected void updateProgress(int newProgress, String url) {
        // The dot progress view is shown on every update below completion. At 100 the dot and the
        // bar are both hidden.
        if (!dotProgress.isShown()) {
            dotProgress.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
        if (!progressBar.isShown()) {
        }
        if (newProgress == 100) {
            dotProgress.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void applySkin() {
        // Skin values: 0 green, 1 black and 2 red use bundled backgrounds, and 3 uses the user's
        // remote image. Any other value leaves the background unchanged.
        int skin = PluginPrefs.getInt(context, "skin", 0);
        if (skin == 3) {
            // A stored custom skin without an image in the user info is reset to 0 and saved, so
            // it falls through to the green background below. Otherwise the remote load starts,
            // and the background stays as inflated until it finishes.
            if (!userInfo.hasSkin()) {
                PluginPrefs.putInt(context, "skin", 0);
                skin = 0;
            } else {
                loadSkinBackground();
            }
        }
        if (skin == 0) {
            backgroundImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_green_bg_l"));
        }
        if (skin == 1) {
            backgroundImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_black_bg_l"));
        }
        if (skin == 2) {
            backgroundImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_red_bg_l"));
        }
    }

    final void loadSkinBackground() {

        // The application context ties the Glide request to the app rather than to this dialog's
        // activity.
        Context appContext = AppContext.getContext();
        RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                Logger2.error(e, TAG, "load skin onException", model);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Logger2.debug(TAG, "load skin onResourceReady", resource);
                // On success, 3 is saved so later windows choose the custom skin. The drawable is
                // applied only if this dialog is still showing. API 16 split setBackground from
                // the older setBackgroundDrawable.
                if (resource != null) {
                    PluginPrefs.putInt(context, "skin", 3);
                    if (isShowing()) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            backgroundImage.setBackground(resource);
                        } else {
                            backgroundImage.setBackgroundDrawable(resource);
                        }
                    } else {
                        Logger2.debug(TAG, "load skin Drawable success, dialog not showing");
                    }
                }
                // Returning false lets Glide carry on its normal handling after this listener.
                return false;
            }
        };

        // preload fetches the landscape skin without a view target; the drawable arrives only
        // through the listener above.
        Glide.with(appContext).load(userInfo.skinLandscape).listener(requestListener).preload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void initViews() {
        int layoutResId;
        // The account-changed flag selects the alternate layout; the same flag enables cutout mode
        // in onCreate.
        if (SessionState.getInstance().isAccountChanged()) {
            layoutResId = LayoutRes.getLayoutResId("ch_dialog_window_ll");
        } else {
            layoutResId = LayoutRes.getLayoutResId("ch_dialog_window_l");
        }
        // Inflated with no parent, so slideLayout is the root that every findView call searches
        // and later the window's content view.
        slideLayout = (LeftSlideLayout2) View.inflate(context, layoutResId, null);
        webView = findView("window_web");

        messageRedDot = findView("message_red");
        // In this config, first, second and third set the red dots for wallet, message and
        // customer service; a value of 1 shows the dot. Click handlers change third in place to 2
        // to mark it seen.
        MenuItemState configCache = SessionStore.getInstance().getSdkConfig();
        if (configCache.second == 1) { // 消息
            messageRedDot.setVisibility(View.VISIBLE);
        }

        moneyRedDot = findView("money_red");
        if (configCache.first == 1) { // 金币
            moneyRedDot.setVisibility(View.VISIBLE);
        }

        kfRedDot = findView("kf_red");
        // In live mode the customer-service button opens the live feature, so its red dot is not
        // shown.
        if (!liveMode && configCache.third == 1) {
            kfRedDot.setVisibility(View.VISIBLE);
        }

        slideLayout.setSlideListener(new SlideOutDismissRunnable(this));
        progressBar = (ProgressBar) findView("ch_float_web_dot_progress2");
        dotProgress = findView("ch_float_web_dot_progress");

        blackZone = findView("black_zone");
        tabListView = (ListView) findView("window_tab_listview");
        indicator = findView("indicator");
        backgroundImage = findView("bg_image");
        iconImage = (ImageView) findView("icon_image");
        vipImage = findView("vip_image");
        boundImage = findView("bound_image");
        authImage = findView("auth_image");
        setImage = findView("set_image");
        themeImage = findView("theme_image");

        findView("window_close").setOnClickListener(new CloseClickListener(this));
        MessageClickListener msgListener = new MessageClickListener(this);
        findView("msg_image").setOnClickListener(msgListener);
        findView("msg_text").setOnClickListener(msgListener);
        messageRedDot.setOnClickListener(msgListener);

        WalletClickListener welfareListener = new WalletClickListener(this, configCache);
        findView("packet_image").setOnClickListener(welfareListener);
        findView("packet_text").setOnClickListener(welfareListener);
        View.OnClickListener kfListener = new ClickThrottleListener() {
            @Override
            public void onSafeClick(View view) {
                // Live mode: close the panel, report event 10 and start the live feature instead
                // of loading a page.
                if (liveMode) {
                    dismiss();
                    LoginBuryReporter.reportIntEvent(10);
                    LiveManager.getInstance().startLive(activity);
                    return;
                }
                // The first click clears the customer-service red dot (1 to 2) and reports "kf";
                // later clicks skip this.
                if (configCache.third == 1) {
                    configCache.third = 2;
                    EventReporter.report("kf");
                    kfRedDot.setVisibility(View.GONE);
                }
                LoginBuryReporter.reportIntEvent(3);
                String baseGmUrl = "http://gm.vendor.example/function/getCustomer.do?gameId=" + SessionState.getInstance().getChannelId() + "&os=Android";
                // Loads the customer-service link as a non-tab page, clearing the tab selection.
                resetAndLoad(userInfo.kefuLink, "kf");
            }
        };
        findView("kf_image").setOnClickListener(kfListener);
        TextView kfText = (TextView) findView("kf_text");
        kfText.setOnClickListener(kfListener);
        View kfIcon = findView("kf_icon");
        // In live mode the button's text is blanked and its icon is swapped for the live icon.
        if (liveMode) {
            kfText.setText("");
            kfIcon.setBackgroundResource(DrawableRes.getDrawableResId("ch_window_live_l"));
        }

        View decorView = getWindow().getDecorView();
        // The cutout check is posted to the decor view's queue so it runs after onCreate finishes;
        // it is skipped when the layout has no black_zone view.
        if (decorView != null && blackZone != null) {
            decorView.post(new DisplayCutoutCheckRunnable(this, decorView));
        }
    }

    private void bindViews() {
        int avatarResId = DrawableRes.getDrawableResId("ch_default_avatar");
        // The default avatar serves as both placeholder and error image; dontAnimate turns off
        // Glide's cross-fade.
        Glide.with(context).load(userInfo.faceUrl).placeholder(avatarResId).error(avatarResId).dontAnimate().into(iconImage);
        iconImage.setOnClickListener(new AvatarClickListener(this));
        vipImage.setOnClickListener(new VipClickListener(this));
        // VIP level is clamped to the badges 0 to 12. For example, -2 shows ch_vip_0, 15 shows
        // ch_vip_12 and 7 shows ch_vip_7.
        if (userInfo.vipLevel < 1) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_vip_0"));
        } else if (userInfo.vipLevel > 11) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_vip_12"));
        } else {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_vip_" + userInfo.vipLevel));
        }
        boolean realnameAuthed = SessionStore.getInstance().getLoginAuthData().authenticated;
        // The prompt is hidden if either the user info or the stored session value says real-name
        // auth is done; otherwise it is shown with a click handler. The bind-phone prompt below
        // follows the same rule.
        if (userInfo.realnameAuthed || realnameAuthed) {
            authImage.setVisibility(View.GONE);
        } else {
            authImage.setVisibility(View.VISIBLE);
            authImage.setOnClickListener(new RealNameClickListener(this));
        }
        boolean mobileBound = SessionStore.getInstance().getBooleanProperty("is_bound_phone");
        if (userInfo.mobileBound || mobileBound) {
            boundImage.setVisibility(View.GONE);
        } else {
            boundImage.setVisibility(View.VISIBLE);
            boundImage.setOnClickListener(new BindPhoneClickListener(this));
        }
        // A preselected tab opens without a tap, so its red dot is cleared and the menu click is
        // reported here. The guard skips -1 and indexes outside the item list.
        if (selectedIndex != -1 && items.size() > selectedIndex) {
            ListItem listItem = items.get(selectedIndex);
            // isRed 1 means the dot is shown; setting it to 2 marks it seen and reports the event
            // once.
            if (listItem.isRed == 1) {
                listItem.isRed = 2;
                if ("".equals(listItem.title)) {
                    EventReporter.report("");
                } else if ("".equals(listItem.title)) {
                    EventReporter.report("");
                } else {
                    EventReporter.report(listItem.id);
                }
            }
            StatReporter.reportMenuClick(listItem.title, listItem.id);
        }
        adapter = new TabAdapter(context, items);
        adapter.setSelectedPosition(selectedIndex);
        // The indicator starts at row 0 with no translation, so it stays visible only when row 0
        // is selected. Otherwise it is hidden until the quick animation in onStart ends or a tab
        // is clicked.
        if (selectedIndex != 0) {
            indicator.setVisibility(View.INVISIBLE);
        }
        tabListView.setAdapter(adapter);

        tabListView.getViewTreeObserver().addOnGlobalLayoutListener(new IndicatorLayoutListener(this));

        tabListView.setOnScrollListener(new IndicatorScrollListener(this, tabListView));
        // item 点击事件
        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // note records that this click cleared a red dot, so the row needs a redraw
                // through notifyDataSetChanged.
                final ListItem listItem = items.get(position);
                boolean note = false;
                if (listItem.isRed == 1) {
                    listItem.isRed = 2;
                    if ("".equals(listItem.title)) {
                        EventReporter.report("");
                    } else if ("".equals(listItem.title)) {
                        EventReporter.report("");
                    } else {
                        EventReporter.report(listItem.id);
                    }
                    note = true;
                }
                // openType 2 opens the link in a separate WebActivity instead of the embedded web
                // view. withoutData 1 passes 0 to the activity, and any other value passes 1.
                if (listItem.openType == 2) {
                    if (note) {
                        adapter.notifyDataSetChanged();
                    }
                    StatReporter.reportMenuClick(listItem.title, listItem.id);
                    // close 1 dismisses the panel first and launches the activity 500 ms later
                    // from the held activity reference.
                    if (listItem.close == 1) {
                        dismiss();
                        MainThreadScheduler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WebActivity.launchWithOptions(activityRef.get(),
                                        listItem.link, listItem.withoutData == 1 ? 0 : 1, listItem.showTitle);
                            }
                        }, 500L);
                    } else {
                        WebActivity.launchWithOptions(activityRef.get(),
                                listItem.link, listItem.withoutData == 1 ? 0 : 1, listItem.showTitle);
                    }

                } else {
                    // Embedded tabs ignore a click on the already-selected row and any click
                    // before animReady.
                    if (selectedIndex != position && animReady) {
                        StatReporter.reportMenuClick(listItem.title, listItem.id);
                        indicator.setVisibility(View.VISIBLE);
                        String url = listItem.link;
                        String tabKey = listItem.id;
                        selectTab(tabKey);
                        // The indicator already sits on this row, for example after resetAndLoad
                        // set the selection to -1 without moving it, so the tab is selected and
                        // loaded without animation.
                        if (position == lastPosition) {
                            adapter.setSelectedPosition(position);
                            loadUrl(url);
                        } else {
                            if (note) {
                                adapter.notifyDataSetChanged();
                            }
                            // Otherwise the indicator slides over 500 ms and loads the URL when
                            // the animation starts. Example: lastPosition 1, a click on row 4 and
                            // 45dp rows move it 135dp.
                            animateIndicator(position, url, false);
                        }
                    }
                }
            }
        });

        themeImage.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View view) {
                LoginBuryReporter.reportIntEvent(5);
                // After a skin is picked in the theme dialog, the custom skin is loaded again
                // through loadSkinBackground; event 5 is reported on open.
                LandscapeSkinDialog landScapeSkinDialog = new LandscapeSkinDialog(context, backgroundImage, userInfo);
                landScapeSkinDialog.setOnSkinSelected(new Runnable() {
                    @Override
                    public void run() {
                        loadSkinBackground();
                    }
                });
                landScapeSkinDialog.show();
            }
        });
        // In live mode the settings icon becomes a "more" icon.
        if (liveMode) {
            setImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_window_more_l"));
        }
        setImage.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View view) {
                if (liveMode) {
                    // The compact menu offers two actions: the first repeats the customer-service
                    // steps (clear red dot, report 3, load the "kf" page), and the second opens
                    // the settings page the same way as the non-live button.
                    new CompactMenuDialog(context, false, new Runnable() {
                        @Override
                        public void run() {
                            MenuItemState configCache = SessionStore.getInstance().getSdkConfig();
                            if (configCache.third == 1) {
                                configCache.third = 2;
                                EventReporter.report("kf");
                                kfRedDot.setVisibility(View.GONE);
                            }
                            LoginBuryReporter.reportIntEvent(3);
                            String url = "http://gm.vendor.example/function/getCustomer.do?gameId=" + SessionState.getInstance().getChannelId() + "&os=Android";
                            resetAndLoad(userInfo.kefuLink, "kf");
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            LoginBuryReporter.reportIntEvent(4);
                            resetAndLoad(userInfo.settingLink, "set");
                        }
                    }).show();
                } else {
                    LoginBuryReporter.reportIntEvent(4);
                    resetAndLoad(userInfo.settingLink, "set");
                }
            }
        });
    }

    /**
     * Only the web view's width is changed, and only when it already has layout params.
     */
    private void adjustLayoutWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        int screenWidth = ScreenUtil2.getScreenWidth(getContext());
        int screenHeight = ScreenUtil2.getScreenHeight(getContext());
        Display display = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(outMetrics);
        int original_screen_height = outMetrics.heightPixels;
        int original_screen_width = outMetrics.widthPixels;
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            // real metrics with navigation bar and status bar
            display.getRealMetrics(outMetrics);
            if (original_screen_height < outMetrics.heightPixels) {
                original_screen_height = outMetrics.heightPixels;
            }
            if (original_screen_width < outMetrics.widthPixels) {
                original_screen_width = outMetrics.widthPixels;
            }
        }
        int minWidth = ViewUtil.dpToPx(getContext(), 400);
        int maxWidth = ViewUtil.dpToPx(getContext(), 560);
        int screen_width = outMetrics.widthPixels > maxWidth ? maxWidth : outMetrics.widthPixels;
        int width;
        width = (int) ((float) original_screen_width * 0.85f);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (layoutParams != null) {
            // The web view's width is set to the screen height from ScreenUtil2 plus 5dp. For
            // example, a 1080 px height at density 3 gives 1080 + 15 = 1095 px.
            layoutParams.width = screenHeight + ViewUtil.dpToPx(getContext(), 5);
            webView.setLayoutParams(layoutParams);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus() {
        // Makes the status bar translucent on KitKat and later; the TargetApi annotation covers
        // the guarded call.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Resolves the id by resource name and searches only inside slideLayout. The generic return is
     * an unchecked cast, so a wrong type fails at the caller, and an unknown name yields null.
     */
    private <T extends View> T findView(String name) {
        int id = IdRes.getIdResId(name);
        return slideLayout.findViewById(id);
    }

    final void animateIndicator(final int index, final String url, final boolean quickly) {
        float y = this.indicator.getTranslationY();
        // Uses the 45dp row height when none is set yet.
        if (this.itemHeight == 0) {
            int n = ViewUtil.dpToPx(context, 45);
            this.itemHeight = n;
        }
        // The target is the current translation plus the row difference. Example: at 45dp, with
        // lastPosition 1, index 3 and 45dp rows, the target is 45 + 2 × 45 = 135dp.
        float ty = y + (index - this.lastPosition) * this.itemHeight;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.indicator, "translationY", y, ty);
        // The 10 ms duration is used for the initial jump in onStart, and 500 ms for visible tab
        // changes.
        objectAnimator.setDuration(quickly ? 10L : 500L);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list is disabled while the indicator moves so other taps cannot start
                // overlapping animations. The URL loads at the start, not at the end.
                adapter.setSelectedPosition(index);
                tabListView.setEnabled(false);
                loadUrl(url);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tabListView.setEnabled(true);
                // The quick path is used when the indicator was hidden for a nonzero initial
                // selection, so it is shown once it reaches its row.
                if (quickly) {
                    indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();
        // The selection and row are recorded right after start, not at animation end, so the next
        // move is computed from the new row.
        this.selectedIndex = index;
        this.lastPosition = index;
    }

    protected void handleBackPress() {
        // shouldHide returns false, so back presses take the exit-animation path, which dismisses
        // the dialog when the animation ends.
        if (shouldHide()) {
            Logger2.debug("handleBackpress hide");
            hide();
            WebDialogMgr.getInstance().scheduleDismiss();
        } else {
            Logger2.debug("handleBackpress dismiss");
            // The exit animation is built once per press; while it runs, exitAnimation is non-null
            // and further presses do nothing.
            if (exitAnimation == null) {
                slideLayout.clearAnimation();
                int animId = AnimRes.floatDialogExit;
                exitAnimation = AnimationUtils.loadAnimation(context, animId);
                // fillAfter keeps the panel at its final off-screen frame until dismiss runs, so
                // it does not flash back into place.
                exitAnimation.setFillAfter(true);
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        exitAnimation = null;
                        // dismiss is posted to the layout's queue so it runs after this animation
                        // callback returns.
                        if (slideLayout != null) {
                            slideLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        } else {
                            dismiss();
                        }
                    }
                });
                slideLayout.startAnimation(exitAnimation);
            }
        }
    }

    private boolean shouldHide() {
        return false;
    }

    /**
     * A touch counts as outside when it lies beyond the decor view's bounds by more than the
     * window touch slop. Example: with slop 16 and width 1000, x = 1017 is outside and x = 1010 is
     * not.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    static void showWindow(Activity activity, final UserCenterInfo userInfo, String lastUrl) {
        // Logs the nanoseconds spent constructing and showing the dialog.
        long t = System.nanoTime();
        Logger2.info("showWindow", t);
        new LandWindowDialog(activity, userInfo, lastUrl).show();
        Logger2.info("showWindow end", System.nanoTime() - t);
    }

    public static void open(final Activity activity, final String url) {
        // Loads the user-center info asynchronously and shows the window only when a non-null
        // result arrives. The loading dialog is dismissed on success and on failure, and a failure
        // shows the server message as a toast.
        UserCenterInfo.loadUserCenter(activity, new HttpCallback<UserCenterInfo>() {
            @Override
            public void onSuccess(final UserCenterInfo result) {
                LoadingDialog2.dismiss();
                if (result != null) {
                    LandWindowDialog.showWindow(activity, result, url);
                } else {
                    ToastUtil2.show(activity, "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog2.dismiss();
                ToastUtil2.show(activity, msg);
            }
        });
    }
}
