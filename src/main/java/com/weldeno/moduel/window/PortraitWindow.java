/*
 * Shows a bottom-anchored, full-width user-center dialog for portrait screens. It has a header
 * (avatar, nickname, VIP level and progress, and message, wallet, service, theme and more
 * buttons), a horizontal menu list, and an embedded web area filled through loadUrl. open fetches
 * UserCenterInfo over HTTP and then builds and shows the window. onCreate runs initViews, which
 * sizes the header and web area, wires the clicks and calls bindData, and onStart loads the first
 * page after a delay. Most buttons go through clearSelection, which drops the list highlight and
 * loads a link under a tag. Red-dot flags live in a shared MenuItemState and move from 1 to 2 once
 * reported.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldeno.context.AppContext;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.core.ValueCallback2;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.model.MenuItemState;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes2;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;
import com.weldeno.util.ViewUtil;

/**
 * 竖屏窗口
 */
public class PortraitWindow extends BaseWindow {
    private static final String TAG = "PortraitWindow";
    /**
     * Set on the first show() so that applySkin runs only once, even if the dialog is shown again.
     */
    boolean shown;
    View contentView;
    View topLayout;
    View webView;
    TextView nameText;
    ImageView iconImage;
    View vipImage;
    TextView vipValueText;
    ProgressBar vipProgressBar;
    View moneyView;
    View serviceView;
    View messageView;
    View moreButton;
    TextView moreText;
    View themeButton;
    View moreBackground;
    HorizontalListView listView;
    ListAdapter2 listAdapter;
    /**
     * Header height in pixels. setTopLayoutHeight writes it and adjustWebMargin reads it, so
     * initViews must call them in that order.
     */
    int topHeight;
    ProgressBar webProgressBar;
    View webProgressDot;
    /**
     * Set only by the delayed task in onStart. Until then selectItem refuses to load, so taps in
     * the first 500 ms load no page.
     */
    boolean contentLoaded;
    /**
     * Read once when the window is built. When true, the service button starts live instead of
     * opening the service page, its red dot stays hidden, and bindData always gives the more
     * button its popup.
     */
    boolean liveService = LiveManager.getInstance().isLiveIconShown();

    public PortraitWindow(@NonNull Activity activity, UserCenterInfo userCenterInfo, String from) {
        // Passes the "dialog_bottom_full" style along with the user data and the origin string to
        // the base window.
        super(activity, StyleRes2.getStyleResId("dialog_bottom_full"), userCenterInfo, from);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(TAG, "onCreate");

        // Lets a tap outside the dialog or the back key close it.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        initViews();
        window.setContentView(contentView);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are applied after
        // setContentView so they act on the inflated content.
        window.setLayout(-1, -2);
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens over the
        // web page.
        getWindow().setSoftInputMode(16);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        // Runs after initViews because the callback writes to moreText, moreRedDot and moreButton.
        subscribeUserInfo();
    }

    /**
     * Builds one callback and registers it in both callback slots. When it fires it re-reads the
     * phone-binding and real-name flags and, if both hold, turns the more button into a settings
     * button. Unlike bindData, this path does not look at liveService.
     */
    private void subscribeUserInfo() {
        ValueCallback2 vc = new ValueCallback2() {
            @Override
            public void accept(Object data) {
                boolean mobileBound = SessionStore.getInstance().getBooleanProperty("is_bound_phone");
                boolean realnameAuthed = SessionStore.getInstance().getLoginAuthData().authenticated;
                // Either source can satisfy each condition: the user-center payload or the session
                // store.
                if ((userCenterInfo.mobileBound || mobileBound) && (userCenterInfo.realnameAuthed || realnameAuthed)) {
                    moreText.setText("");
                    moreRedDot.setVisibility(View.GONE);
                    moreBackground.setBackgroundResource(DrawableRes.getDrawableResId("ch_window_set_p"));
                    moreButton.setOnClickListener(new ClickThrottleListener() {
                        @Override
                        public void onSafeClick(View v) {
                            LoginBuryReporter.reportIntEvent(4);
                            clearSelection(userCenterInfo.settingLink, "set");
                        }
                    });
                }
            }
        };
        WindowCallbacks.getInstance().setCallbacks(vc, vc);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.log(TAG, "onStart");

        if (!contentLoaded) {
            // 延迟加载初始页面
            MainThreadScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentLoaded = true;
                    loadUrl(initialUrl);
                }
            }, 500L);

            // Indexes 0 and 1 give a scroll offset of zero or less, so only later items need
            // scrolling. The 1000 ms delay puts the scroll after the 500 ms initial load. Example:
            // index 3 scrolls by 2 × 160 dp.
            if (selectedIndex > 1) {
                MainThreadScheduler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log(TAG, "listView.scrollTo", (selectedIndex - 1), listView.getFirstVisiblePosition());
                        scrollToPosition(selectedIndex);
                    }
                }, 1000L);
            }

        }

    }

    @Override
    public void show() {
        super.show();
        Logger2.log(TAG, "show");

        // Applies the skin once, on first display, not on every show().
        if (!shown) {
            shown = true;
            applySkin();
        }
    }

    /**
     * Returns whether a load happened. The list click handler uses this to decide whether to move
     * the highlight.
     */
    private boolean selectItem(String url, String tag) {
        if (!contentLoaded) return false;
        setCurrentTag(tag);
        loadUrl(url);
        return true;
    }

    private void setTopLayoutHeight() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        // 顶部区域高宽比为 423:750
        topHeight = (int) ((float) metrics.widthPixels * 423f / 750f);

        params.height = topHeight;
        topLayout.setLayoutParams(params);
    }

    /**
     * Gives the web area 85% of the screen height minus the header. If that is not positive it
     * tries 90%, then the full height. Example: 1920 px tall with a 609 px header gives 1632 − 609
     * = 1023 px.
     */
    private void adjustWebMargin() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int height = (int) (metrics.heightPixels * 0.85f - topHeight);
        if (height <= 0) {
            height = (int) (metrics.heightPixels * 0.9f - topHeight);
            if (height <= 0)
                height = metrics.heightPixels - topHeight;
        }

        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = height;

        ViewGroup.MarginLayoutParams mp = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mp = (ViewGroup.MarginLayoutParams) params;

            // The negative top margin pulls the web area up over the part of the header taller
            // than 181 dp. Example: if 181 dp converts to 543 px, 609 − 543 = 66, so the margin is
            // −66.
            int topMargin = topHeight - ViewUtil.dpToPx(context, 181);

            // Clamped so that a short header never pushes the web area down.
            if (topMargin < 0) topMargin = 0;

            mp.setMargins(0, -topMargin, 0, 0);
        }

        webView.setLayoutParams(mp);
    }

    private void initViews() {
        Logger2.log(TAG, "contentView inflate start");

        // Inflated with no parent, so the window's setLayout in onCreate sets the size.
        contentView = View.inflate(context, LayoutRes.getLayoutResId("ch_dialog_window_p"), null);

        Logger2.log(TAG, "contentView inflate end");

        // Holds the red-dot flags: first is wallet, second is message, third is service. A value
        // of 1 means show the dot. Click handlers set it to 2 on this shared object, and
        // showMorePopup fetches it again, so the change carries over.
        final MenuItemState menuState = SessionStore.getInstance().getSdkConfig();
        messageRedDot = contentView.findViewById(IdRes.getIdResId("message_red"));
        if (menuState.second == 1)
            messageRedDot.setVisibility(View.VISIBLE);

        moneyRedDot = contentView.findViewById(IdRes.getIdResId("money_red"));
        if (menuState.first == 1)
            moneyRedDot.setVisibility(View.VISIBLE);

        kfRedDot = contentView.findViewById(IdRes.getIdResId("kf_red"));
        // When live mode is on, the service dot stays hidden even if its flag is 1.
        if (!liveService && menuState.third == 1)
            kfRedDot.setVisibility(View.VISIBLE);

        View kfIcon = contentView.findViewById(IdRes.getIdResId("kf_icon"));
        TextView kfText = (TextView) contentView.findViewById(IdRes.getIdResId("kf_text"));

        // In live mode the service slot shows the live icon in place of the service icon.
        if (liveService) {
            kfIcon.setBackgroundResource(DrawableRes.getDrawableResId("ch_window_live_p"));
            kfText.setText("");
        }

        moreRedDot = contentView.findViewById(IdRes.getIdResId("more_red"));

        topLayout = contentView.findViewById(IdRes.getIdResId("layout_top"));
        setTopLayoutHeight();

        webView = contentView.findViewById(IdRes.getIdResId("window_web"));
        adjustWebMargin();

        nameText = (TextView) contentView.findViewById(IdRes.getIdResId("tv_name"));
        iconImage = (ImageView) contentView.findViewById(IdRes.getIdResId("icon_image"));
        vipImage = contentView.findViewById(IdRes.getIdResId("vip_image"));
        vipValueText = (TextView) contentView.findViewById(IdRes.getIdResId("tv_vip_value"));
        vipProgressBar = (ProgressBar) contentView.findViewById(IdRes.getIdResId("vip_progress"));

        messageView = contentView.findViewById(IdRes.getIdResId("message"));
        moneyView = contentView.findViewById(IdRes.getIdResId("money"));
        serviceView = contentView.findViewById(IdRes.getIdResId("kf"));
        themeButton = contentView.findViewById(IdRes.getIdResId("theme"));
        moreButton = contentView.findViewById(IdRes.getIdResId("more"));
        moreBackground = contentView.findViewById(IdRes.getIdResId("more_bg"));
        moreText = (TextView) contentView.findViewById(IdRes.getIdResId("tv_more"));

        listView = (HorizontalListView) contentView.findViewById(IdRes.getIdResId("listview"));
        webProgressBar = (ProgressBar) contentView.findViewById(IdRes.getIdResId("ch_float_web_dot_progress2"));
        webProgressDot = contentView.findViewById(IdRes.getIdResId("ch_float_web_dot_progress"));

        // Both the avatar and the nickname open avatarLink under the tag "avatar". Only the avatar
        // icon reports event 6.
        iconImage.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                LoginBuryReporter.reportIntEvent(6);
                clearSelection(userCenterInfo.avatarLink, "avatar");
            }
        });

        vipImage.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                clearSelection(userCenterInfo.vipLink, "vip");
            }
        });

        messageView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                LoginBuryReporter.reportIntEvent(1);
                clearSelection(userCenterInfo.messageLink, "msg");
            }
        });

        moneyView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                LoginBuryReporter.reportIntEvent(2);

                // Clears the wallet dot and reports it once. After the flag becomes 2, later
                // clicks skip this step and only load the link.
                if (menuState.first == 1) {
                    moneyRedDot.setVisibility(View.GONE);
                    menuState.first = 2;
                    EventReporter.sendEvent("money");
                }

                clearSelection(userCenterInfo.walletLink, "money");
            }
        });

        serviceView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                // Closes the dialog before starting live, so the window is not left open behind
                // it.
                if (liveService) {
                    LoginBuryReporter.reportIntEvent(10);
                    dismiss();
                    LiveManager.getInstance().startLive(activity);
                } else {
                    LoginBuryReporter.reportIntEvent(3);

                    // The service dot is cleared and reported once, in the same way as the wallet
                    // dot.
                    if (menuState.third == 1) {
                        kfRedDot.setVisibility(View.GONE);
                        menuState.third = 2;
                        EventReporter.sendEvent("kf");
                    }

                    String gameId = String.valueOf(SessionState.getInstance().getChannelId());
                    String url = "http://gm.sdk.example/function/getCustomer.do?gameId=" + gameId + "&os=Android";

                    // The page loaded is kefuLink from the user-center data.
                    clearSelection(userCenterInfo.kefuLink, "kf");
                }
            }
        });

        themeButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                LoginBuryReporter.reportIntEvent(5);
                showThemePopup();
            }
        });


        // The VIP value text and the progress bar share one target: exLink under the tag
        // "vip_value".
        vipValueText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                clearSelection(userCenterInfo.exLink, "vip_value");
            }
        });

        vipProgressBar.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                clearSelection(userCenterInfo.exLink, "vip_value");
            }
        });

        nameText.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                clearSelection(userCenterInfo.avatarLink, "avatar");
            }
        });

        View closeView = contentView.findViewById(IdRes.getIdResId("closeView"));
        closeView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        bindData();
    }

    /**
     * The "skin" preference picks the header background: 0 green, 1 black, 2 red, 3 custom. A
     * value of 3 without a custom skin is reset to 0 and saved. Any other value leaves the
     * background as it is.
     */
    private void applySkin() {
        int index = PluginPrefs.getInt(context, "skin", 0);

        if (index == 3) {
            if (!userCenterInfo.hasSkin()) {
                PluginPrefs.putInt(context, "skin", 0);
                index = 0;
            } else {
                // For the custom skin this branch sets no drawable. It only starts the image
                // preload.
                preloadBackground();
            }
        }

        if (index == 0) {
            topLayout.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_green_bg_p"));
        }

        if (index == 1) {
            topLayout.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_black_bg_p"));
        }

        if (index == 2) {
            topLayout.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_red_bg_p"));
        }

    }

    /**
     * Preloads skinPortrait through the application context, so the request does not depend on
     * this dialog's Context. The listener is given this window.
     */
    final void preloadBackground() {
        Context context = AppContext.getContext();
        SkinPreloadListener listener = new SkinPreloadListener(this);
        Glide.with(context).load(userCenterInfo.skinPortrait).listener(listener).preload();
    }

    private void bindData() {
        Logger2.log(TAG, "setData start");

        nameText.setText(userCenterInfo.nickname);
        int errorIcon = DrawableRes.getDrawableResId("ch_default_avatar");
        // Uses the default avatar both while loading and on failure. dontAnimate removes the
        // crossfade into the ImageView.
        Glide.with(context).load(userCenterInfo.faceUrl).placeholder(errorIcon).error(errorIcon).dontAnimate().into(iconImage);

        vipValueText.setText("" + userCenterInfo.vipExp + "/" + userCenterInfo.nextExp);

        // Multiplying by 100f first makes the math floating-point. Example: 30 of 120 gives 25.0,
        // so the bar shows 25.
        float progress = 100f * userCenterInfo.vipExp / userCenterInfo.nextExp;
        vipProgressBar.setProgress((int) progress);

        // Keeps the level within the drawables ch_vip_0 to ch_vip_12. Example: −1 maps to
        // ch_vip_0, 15 to ch_vip_12, and 5 to ch_vip_5.
        if (userCenterInfo.vipLevel < 1) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_vip_0"));
        } else if (userCenterInfo.vipLevel > 11) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_vip_12"));
        } else {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.getDrawableResId("ch_vip_" + userCenterInfo.vipLevel));
        }

        boolean mobileBound = SessionStore.getInstance().getBooleanProperty("is_bound_phone");
        boolean realnameAuthed = SessionStore.getInstance().getLoginAuthData().authenticated;
        // The settings shortcut needs the phone bound, real-name done and live mode off. Any other
        // case gets the more popup.
        if ((userCenterInfo.mobileBound || mobileBound)
                && (userCenterInfo.realnameAuthed || realnameAuthed)
                && !liveService) {
            moreText.setText("");
            moreBackground.setBackgroundResource(DrawableRes.getDrawableResId("ch_window_set_p"));
            moreButton.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginBuryReporter.reportIntEvent(4);
                    clearSelection(userCenterInfo.settingLink, "set");
                }
            });

        } else {
            // This branch is also reached when both checks pass but live mode is on. Then no dot
            // is shown, because nothing is pending.
            if ((userCenterInfo.mobileBound || mobileBound)
                    && (userCenterInfo.realnameAuthed || realnameAuthed)) {
                moreRedDot.setVisibility(View.GONE);
            } else {
                moreRedDot.setVisibility(View.VISIBLE);
            }

            moreText.setText("");
            moreBackground.setBackgroundResource(DrawableRes.getDrawableResId("ch_window_more_p"));
            moreButton.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onSafeClick(View v) {
                    showMorePopup();
                }
            });
        }

        // Handles an item preselected before the list exists. It clears a pending badge once,
        // reports the click and checks that the index is in range.
        if (selectedIndex != -1 && items.size() > selectedIndex) {
            ListItem item = items.get(selectedIndex);

            if (item.isRed == 1) {
                item.isRed = 2;

                if ("".equals(item.title)) {
                    EventReporter.sendEvent("");
                } else if ("".equals(item.title)) {
                    EventReporter.sendEvent("");
                } else {
                    EventReporter.sendEvent(item.id);
                }
            }

            StatReporter.reportMenuClick(item.title, item.id);
        }

        // The adapter draws the highlight from selectedIndex. −1 means no item is highlighted.
        listAdapter = new ListAdapter2(context, items);
        listAdapter.setSelected(selectedIndex);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // The position maps straight into items, the same list the adapter was given.
                final ListItem item = items.get(position);
                boolean badgeChanged = false;

                if (item.isRed == 1) {
                    item.isRed = 2;
                    badgeChanged = true;

                    if ("".equals(item.title)) {
                        EventReporter.sendEvent("");
                    } else if ("".equals(item.title)) {
                        EventReporter.sendEvent("");
                    } else {
                        EventReporter.sendEvent(item.id);
                    }
                }

                // openType 2 opens the link in a separate WebActivity and keeps the embedded page
                // and the highlight. The list is redrawn only if a badge was cleared.
                if (item.openType == 2) {
                    if (badgeChanged)
                        listAdapter.notifyDataSetChanged();

                    StatReporter.reportMenuClick(item.title, item.id);

                    // When close is 1 the dialog is dismissed and the activity starts 500 ms later
                    // from the stored activity reference. withoutData 1 maps to option 0, and any
                    // other value to 1.
                    if (item.close == 1) {
                        dismiss();
                        MainThreadScheduler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WebActivity.launchWithOptions(activityRef.get(), item.link, item.withoutData == 1 ? 0 : 1, item.showTitle);
                            }
                        }, 500L);
                    } else {
                        WebActivity.launchWithOptions(activityRef.get(), item.link, item.withoutData == 1 ? 0 : 1, item.showTitle);
                    }

                } else {
                    // Tapping the item that is already selected does nothing.
                    if (selectedIndex != position) {

                        if (selectItem(item.link, item.id)) {
                            StatReporter.reportMenuClick(item.title, item.id);

                            selectedIndex = position;
                            listAdapter.setSelected(selectedIndex);

                            scrollToPosition(selectedIndex);

                        } else {
                            // If selectItem refused the load, the highlight stays where it was and
                            // only a cleared badge is redrawn.
                            if (badgeChanged)
                                listAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });

        Logger2.log(TAG, "setData end");
    }


    /**
     * Scrolls by 160 dp for each item after the first. Example: position 4 gives 3 × 160 dp.
     * Exceptions are logged and not thrown, so a failed scroll does not break the click.
     */
    private void scrollToPosition(int position) {
        try {
            listView.scrollTo(ViewUtil.dpToPx(context, 160) * (position - 1));
        } catch (Exception ex) {
            Logger2.logError(ex, TAG);
        }
    }


    /**
     * Removes the list highlight for targets outside the list. The highlight is cleared even when
     * selectItem declines the load. The null check is needed because the adapter exists only once
     * bindData has run.
     */
    final void clearSelection(String url, String tag) {
        selectedIndex = -1;

        if (listAdapter != null)
            listAdapter.setSelected(selectedIndex);

        selectItem(url, tag);
    }

    @Override
    protected ViewGroup getWebContainer() {
        // Looks the container up in the inflated view each time it is needed.
        return (ViewGroup) contentView.findViewById(IdRes.getIdResId("ch_float_web_container"));
    }

    @Override
    protected void onProgressChanged(int progress, String url) {
        // Shows the loading dot on any progress update. At 100, both the dot and the bar are
        // hidden.
        if (!webProgressDot.isShown()) {
            webProgressDot.setVisibility(View.VISIBLE);
        }

        webProgressBar.setProgress(progress);

        if (!webProgressBar.isShown()) {
        }

        if (progress == 100) {
            webProgressDot.setVisibility(View.GONE);
            webProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Anchors the theme popup on its button and gives it the header to restyle. Picking a skin
     * triggers a new preload of the custom background.
     */
    final void showThemePopup() {
        PortraitSkinDialog dialog = new PortraitSkinDialog(context, themeButton, topLayout, userCenterInfo);
        dialog.setOnSkinSelected(new Runnable() {
            @Override
            public void run() {
                preloadBackground();
            }
        });
        dialog.show();
    }

    /**
     * Gives the more popup the merged binding and real-name flags, live mode, and whether the
     * service dot is pending. The four callbacks are, in order: phone binding, real-name, settings
     * and service, reported as events 9, 8, 4 and 3.
     */
    final void showMorePopup() {
        boolean mobileBound = SessionStore.getInstance().getBooleanProperty("is_bound_phone");
        boolean realnameAuthed = SessionStore.getInstance().getLoginAuthData().authenticated;
        MenuItemState menuState = SessionStore.getInstance().getSdkConfig();

        final MoreMenuDialog dialog = new MoreMenuDialog(context, moreButton, userCenterInfo.mobileBound || mobileBound, userCenterInfo.realnameAuthed || realnameAuthed, liveService, menuState.third == 1);
        dialog.setCallbacks(new Runnable() {
            @Override
            public void run() {
                LoginBuryReporter.reportIntEvent(9);
                clearSelection(userCenterInfo.mobileLink, "phone_bound");
            }
        }, new Runnable() {
            @Override
            public void run() {
                LoginBuryReporter.reportIntEvent(8);
                clearSelection(userCenterInfo.realnameLink, "auth");
            }
        }, new Runnable() {
            @Override
            public void run() {
                LoginBuryReporter.reportIntEvent(4);
                clearSelection(userCenterInfo.settingLink, "set");
            }
        }, new Runnable() {
            @Override
            public void run() {
                LoginBuryReporter.reportIntEvent(3);

                // Fetches the menu state again when clicked, so it reflects changes made since the
                // popup opened.
                MenuItemState menuState = SessionStore.getInstance().getSdkConfig();
                if (menuState.third == 1) {
                    kfRedDot.setVisibility(View.GONE);
                    menuState.third = 2;
                    EventReporter.sendEvent("kf");
                }

                String gameId = String.valueOf(SessionState.getInstance().getChannelId());
                String url = "http://gm.sdk.example/function/getCustomer.do?gameId=" + gameId + "&os=Android";

                clearSelection(userCenterInfo.kefuLink, "kf");
            }
        });
        dialog.show();
    }

    static void showPortraitWindow(Activity activity, UserCenterInfo userCenterInfo, String from) {
        // Logs the start time and the elapsed time, in nanoseconds, to measure how long the window
        // takes to build and show.
        long startTime = System.nanoTime();
        Logger2.log(TAG, "showWindow", startTime);

        PortraitWindow portraitWindow = new PortraitWindow(activity, userCenterInfo, from);
        portraitWindow.show();

        Logger2.log(TAG, "showWindow end", System.nanoTime() - startTime);
    }

    public static void open(final Activity activity, final String from) {
        // Both callbacks close the loading dialog. A null result shows a toast and does not open
        // the window.
        UserCenterInfo.loadUserCenter(activity, new HttpCallback<UserCenterInfo>() {
            @Override
            public void onSuccess(UserCenterInfo userCenterInfo) {
                LoadingDialog2.dismiss();

                if (userCenterInfo != null) {
                    showPortraitWindow(activity, userCenterInfo, from);
                } else {
                    ToastUtil2.show(activity, "");
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoadingDialog2.dismiss();
                // Shows the error text from the request to the user.
                ToastUtil2.show(activity, error);
            }
        });
    }

}
