/*
 * Full-screen web dialog base, anchored to the left edge. onCreate inflates a LeftSlideLayout.
 * initViews creates a WebViewMgr through an anonymous WebViewHost. The window is sized to the
 * screen and an enter animation plays, and the first onStart calls the subclass's loadContent
 * once. The back key and outside touches both go through handleBackPress, and isHideOnBack decides
 * what it does. It either hides the dialog and asks WebDialogMgr to schedule a dismissal, or plays
 * an exit animation and dismisses when it ends. dismiss stops and destroys the web controller,
 * closes the window, and then tells WebDialogMgr the dialog is gone.
 */
package com.weldeno.moduel.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.weldeno.cache.ScreenUtil2;
import com.weldeno.moduel.web.WebLayoutHelper;
import com.weldeno.res.AnimRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LeftSlideLayout;
import com.weldeno.ui.widget.TitleView;
import com.weldeno.util.Logger2;

public abstract class BaseWebDialog extends Dialog {
    private static final String TAG = "BaseWebDialog";


    protected ProgressBar progressBar;

    /**
     * Created in initViews. onKeyDown, dismiss and subclasses use it, so they rely on onCreate
     * having run first.
     */
    protected WebViewMgr webController;

    protected View warningView;
    /**
     * Same Activity as ownerActivity; used for inflation, animations and the touch slop lookup.
     */
    Context dialogContext;
    /**
     * Root view inflated in onCreate; findView searches only inside it.
     */
    LeftSlideLayout contentLayout;
    private Activity ownerActivity;
    private TitleView titleView;
    /**
     * Non-null only while the exit animation runs, which lets handleBackPress ignore repeated
     * presses.
     */
    Animation hideAnimation;
    /**
     * Makes loadContent run only on the first onStart, so a hide() followed by show() does not
     * reload the page.
     */
    private boolean started;

    public BaseWebDialog(Activity activity) {
        // The translucent full-screen theme lets the dialog cover the whole activity.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.ownerActivity = activity;
        dialogContext = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // requestWindowFeature must come before setContentView, which happens further down in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(dialogContext);
        contentLayout = (LeftSlideLayout) inflater.inflate(
                LayoutRes.dialogFloat, null);

        // initViews needs contentLayout, so inflation comes first. Overrides must call super
        // before touching webController, since it is created there.
        initViews();
        applyWindowSize();

        getWindow().setGravity(Gravity.LEFT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 状态栏透明
        setTranslucentStatusBar();
        // Window flags and gravity are set before the content view is attached.
        setContentView(contentLayout);

        WebLayoutHelper.setup(contentLayout);


        // 动画
        contentLayout.setAnimation(AnimationUtils.loadAnimation(dialogContext, AnimRes.floatDialogEnter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN outside the decor view, past the slop margin, starts the close path.
        // Returning true keeps Dialog's own outside-touch cancel from running.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && isOutsideTouch(dialogContext, event)) {
            handleBackPress();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否点击在窗口以外。
     */
    private  boolean isOutsideTouch(Context context, MotionEvent event) {
        // Coordinates are relative to the window, so outside points are negative or beyond the
        // decor size. Example: with slop 16 and a 1080-wide decor, x = 1100 is outside (over 1096)
        // but x = 1090 is not.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        final View windowView = getWindow().getDecorView();

        return (x < -slop) || (y < -slop)
                || (x > (windowView.getWidth() + slop))
                || (y > (windowView.getHeight() + slop));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        if (!started) {
            started = true;
            loadContent();
        }
    }

    /**
     * Called once, from the first onStart, after initViews has created webController.
     */
    protected abstract void loadContent();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If the web history can go back, the key is consumed and the dialog stays open;
            // otherwise the close path runs. Either way true is returned, so Dialog's default back
            // handling never runs.
            if (!webController.canGoBack()) {
                handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Teardown is wrapped so that any exception there, including a null controller before
        // onCreate, still lets the window close.
        try {
            webController.stopLoading();
            webController.destroy();
        } catch (Exception e) {
            Logger2.log("BaseWebDialog dismiss_error:" + (e == null ? "" : e.getCause()));
        }
        super.dismiss();

        // The manager is notified only after the window itself has been dismissed.
        WebDialogMgr.getInstance().onDialogDestroyed(this);


    }

    protected void setTitleVisible(boolean visible) {
        // titleView is assigned in initViews, so this needs onCreate to have run.
        titleView.showTitle(visible);
    }

    protected void initViews() {
        // A slide-out gesture dismisses directly, skipping handleBackPress and its hide-or-animate
        // choice.
        contentLayout.setOnSlideOut(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        this.progressBar = (ProgressBar) findView(IdRes.floatWebDotProgress2);
        this.warningView = findView(IdRes.floatWebDotProgress);
        this.titleView = (TitleView) findView(IdRes.floatMenuTitle);

        webController = new WebViewMgr(new WebViewHost() {

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findView(IdRes.floatWebContainer);
            }

            @Override
            public void onReceivedError(int newProgress, String url) {

                // The warning view is made visible only if it is not already shown and the
                // reported url contains the configured url. A null config or an empty url leaves
                // it alone.
                if (!warningView.isShown()) {
                    RequestConfig cfg = RequestConfigHolder.getConfig();
                    if (!TextUtils.isEmpty(url) && cfg != null && url.contains(cfg.url)) {
                        warningView.setVisibility(View.VISIBLE);
                    }
                }

                progressBar.setProgress(newProgress);

                if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Example: progress 40 shows the bar at 40, and a later 100 hides both the bar and
                // the warning view.
                if (newProgress == 100) {
                    warningView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }


            }

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public void showWebView() {
                if (isShowing()) dismiss();
            }

            @Override
            public void hideLoading() {
                hide();
            }

            @Override
            public void showErrorView() {
                show();
            }
        }, this.titleView);

        // The title and the host share this one WebViewMgr.
        titleView.setWebController(webController);
    }

    private void applyWindowSize() {
        // Width and height come from ScreenUtil2. Together with Gravity.LEFT from onCreate, the
        // window fills the screen from the left edge.
        int width = ScreenUtil2.getScreenWidth(getContext());
        int height = ScreenUtil2.getScreenHeight(getContext());

        getWindow().setLayout(width, height);
    }

    protected Activity getActivity() {
        return ownerActivity;
    }

    protected View findView(int resId) {
        return contentLayout.findViewById(resId);
    }

    /**
     * 处理返回键
     */
    protected void handleBackPress() {
        // Hiding keeps the page and its state. scheduleDismiss asks the manager to dismiss later,
        // and InviteWebDialog's show and dismiss cancel that task.
        if (isHideOnBack()) {
            Logger2.log("handleBackpress hide");
            hide();

            WebDialogMgr.getInstance().scheduleDismiss();
        } else {
            Logger2.log("handleBackpress dismiss");

            // A non-null hideAnimation means the exit is already running, so a second press does
            // nothing.
            if (hideAnimation == null) {


                // Clears the enter animation set in onCreate before the exit animation is
                // attached.
                contentLayout.clearAnimation();

                hideAnimation = AnimationUtils.loadAnimation(dialogContext, AnimRes.floatDialogExit);
                // setFillAfter keeps the view at the exit animation's final state until dismiss
                // runs.
                hideAnimation.setFillAfter(true);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }


                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Reset so that the next back press after a reshow can animate again.
                        hideAnimation = null;
                        if (contentLayout != null) {
                            // dismiss is posted to the view's queue instead of being called inside
                            // the animation callback.
                            contentLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        } else {
                            dismiss();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                contentLayout.startAnimation(hideAnimation);
            }
        }
    }

    /**
     * 用户点击返回按钮时，是否隐藏对话框；而不是类似 AlertDialog 那样默认 dismiss()。
     * 子类需选择是否覆盖。
     */
    protected boolean isHideOnBack() {
        // By default back and outside touches play the exit animation and then dismiss.
        return false;
    }


    /**
     * Both title helpers do nothing until initViews sets titleView. To cancel a Runnable posted
     * here, pass the same instance to removeFromTitle.
     */
    public void postDelayedOnTitle(Runnable runnable, long delay) {
        View title = titleView;

        if (title != null) {
            title.postDelayed(runnable, delay);
        }
    }

    public void removeFromTitle(Runnable runnable) {
        View title = titleView;

        if (title != null) {
            title.removeCallbacks(runnable);
        }
    }

}
