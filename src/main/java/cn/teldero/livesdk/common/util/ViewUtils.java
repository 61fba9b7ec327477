/*
 * Static helpers for Android views: a click debounce, main-thread dispatch, and visibility,
 * background, progress and text helpers that skip null views. They also look up resources by name
 * through ResUtil, set up a WebView and inject JavaScript or localStorage entries into it, and dim
 * the screen behind a PopupWindow. Two static fields are shared by all callers: sClickTime, read
 * and written by isFastClick, and mainHandler, created on first need by runOnUiThread. Version
 * checks through DeviceUtils.fitSysVersion choose between newer and older framework calls.
 */
package cn.teldero.livesdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * View 工具类
 *
 */
@SuppressWarnings("JavaDoc")
public class ViewUtils {
    // ================================== 常用操作 ==================================    //

    /** 空的点击事件 */
    private static final View.OnClickListener EMPTY_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {}
    };

    /**
     * Time in epoch milliseconds of the last accepted click. It starts at 0, so the first call's
     * dt is the whole current time and is always accepted.
     */
    private static long sClickTime;

    /**
     * Debounce window in milliseconds.
     */
    private static final int FAST_CLICK_DURATION = 250;

    /**
     * 获取一个空的点击事件
     */
    public static View.OnClickListener emptyClick(){
        // Returns the same shared no-op listener on every call.
        return EMPTY_CLICK;
    }

    /**
     * 判断是否重复点击
     */
    public static boolean isFastClick(){
        // Example: last accepted click at 1000 ms. A call at 1200 gives dt 200 < 250, so it
        // returns true and sClickTime stays 1000. A call at 1260 gives dt 260, so it is accepted,
        // returns false and stores 1260.
        long curTime = System.currentTimeMillis();
        long dt = curTime - sClickTime;
        boolean tapValid = dt >= FAST_CLICK_DURATION;

        // Logs every call at error level, accepted or not.
        Logger.e("btn click", String.format(Locale.SIMPLIFIED_CHINESE,
                "curTime =%d, sClickTime = %d, dt = %d, tapValid = %b",
                curTime, sClickTime, dt, tapValid));

        // Only accepted clicks move the timestamp, so rejected taps never extend the window. A
        // negative dt after a clock change counts as a fast click.
        if (tapValid) {
            sClickTime = curTime;
        }
        return !tapValid;
    }

    // ================================== 线程操作 ==================================    //

    /** 主线程的消息队列 */
    private static Handler mainHandler;

    public static boolean isCurrUIThread(){
        // True only when the calling thread is the main looper's thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void runOnUiThread(Runnable work) {
        runOnUiThread(work, 0L);
    }

    public static void runOnUiThread(Runnable work, long delayMillis) {
        // A delay of zero or less counts as no delay, so a negative value is posted at once.
        boolean withDelay = delayMillis > 0L;
        // Runs inline only on the main thread with no delay. Every other case goes through the
        // main-looper Handler, so it may be called from any thread.
        if (isCurrUIThread() && !withDelay) {
            work.run();
        } else {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            if (withDelay) {
                mainHandler.postDelayed(work, delayMillis);
            } else {
                mainHandler.post(work);
            }
        }
    }

    // ================================== 视图操作 ==================================    //

    /**
     * 设置视图可见性
     *
     * @param view
     * @param isVisible
     */
    public static void visible(View view, boolean isVisible) {
        visible(view, isVisible, false);
    }

    /**
     * 设置视图可见性
     *
     * @param view
     * @param isVisible
     * @param isGoneState   是否采用 gone 状态 (而非 invisible)
     */
    public static void visible(View view, boolean isVisible, boolean isGoneState) {
        if (view != null) {
            // isShown is also false when an ancestor is hidden, so VISIBLE can be set on a view
            // that already has it.
            if (isVisible && !view.isShown()) {
                view.setVisibility(View.VISIBLE);
            } else if (!isVisible && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(isGoneState ? View.GONE : View.INVISIBLE);
            }
        }
    }

    /**
     * 卸载视图的父视图
     *
     * @param view
     * @return  父视图
     */
    public static ViewGroup detachParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // The parent is cast to ViewGroup before removal. The former parent is returned, or
            // null when the view had none.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            if (parent != null) {
                return (ViewGroup) parent;
            }
        }
        return null;
    }

    /**
     * 加载视图资源
     */
    public static View inflate(@NonNull Context context, String strLayout, ViewGroup root) {
        int layId = ResUtil.getLayoutId(context, strLayout);
        // A layout id of 0 is treated as not found and fails fast instead of being passed to
        // inflate.
        if (layId == 0) {
            throw new IllegalArgumentException("Layout resource not found: " + strLayout);
        }
        return View.inflate(context, layId, root);
    }

    /**
     * 查找视图
     *
     * @param groupView
     * @param strId
     * @param <T>
     * @return
     */
    public static <T extends View> T findViewById(@NonNull View groupView, String strId) {
        // The cast is unchecked: the caller's T decides the type, and a mismatch surfaces as a
        // ClassCastException where the result is assigned.
        return (T) groupView.findViewById(ResUtil.getViewId(groupView.getContext(), strId));
    }

    /**
     * 设置视图资源背景
     *
     * @param view
     * @param strDrawable
     */
    public static void setBackground(View view, @NonNull String strDrawable) {
        // An empty name or an unresolved id (0) leaves the current background untouched.
        if (view != null && !TextUtils.isEmpty(strDrawable)) {
            int id = ResUtil.getDrawableId(view.getContext(), strDrawable);
            if (id != 0) {
                Drawable drawable = ContextCompat.getDrawable(view.getContext(), id);
                setBackground(view, drawable);
            }
        }
    }

    /**
     * 设置视图背景
     *
     * @param view
     * @param drawable
     */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            // Uses setBackground when fitSysVersion accepts Jelly Bean, otherwise the older
            // setBackgroundDrawable.
            if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.JELLY_BEAN)) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 设置图像显示资源
     *
     * @param appImage
     * @param strDrawable
     */
    public static void setImageDrawable(ImageView appImage, String strDrawable) {
        if (appImage != null) {
            appImage.setImageDrawable(ContextUtils.getDrawable(appImage.getContext(), strDrawable));
        }
    }

    /**
     * 设置进度
     *
     * @param progressBar
     * @param progress
     */
    public static void setProgress(ProgressBar progressBar, int progress) {
        setProgress(progressBar, progress, false);
    }

    /**
     * 设置进度
     *
     * @param progressBar
     * @param progress
     * @param anim
     */
    public static void setProgress(ProgressBar progressBar, int progress, boolean anim) {
        if (progressBar != null) {
            // Clamps into 0 to max. For example, with max 100, 150 becomes 100 and -5 becomes 0.
            progress = Math.min(Math.max(progress, 0), progressBar.getMax());
            // The anim flag only takes effect on the Nougat branch and is ignored on older
            // versions.
            if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.N)) {
                progressBar.setProgress(progress, anim);
            } else {
                progressBar.setProgress(progress);
            }
            // Each progress update also shows the bar.
            visible(progressBar, true);
        }
    }

    /**
     * 获取文本字符
     *
     * @param textView
     * @return
     */
    public static CharSequence getText(TextView textView) {
        // Returns an empty string for a null view, never null.
        return textView != null ? textView.getText() : "";
    }

    /** 配置 YZLive WebView */
    public static void configLiveWebView(@NonNull WebView yzLiveWebView) {
        WebSettings webSettings = yzLiveWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true); // 自适应宽高
        webSettings.setUseWideViewPort(true); // 自适应宽高
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列
        webSettings.setJavaScriptEnabled(true);// 启用JS交互
        webSettings.setDomStorageEnabled(true);
        // 缓存相关
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓存大小最大8M
        // The cache path is the application-wide cache directory, not one per Activity.
        String appCachePath = yzLiveWebView.getContext()
                .getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
    }

    /** 在 WebView 中添加 LocalStorage */
    public static void putWebLocalStorage(@NonNull WebView webView,
                                          String key, String value) {
        // Nothing is written unless both key and value are non-empty.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Both strings are placed inside single-quoted JS literals, so quotes and line breaks
            // must be escaped. For example, it's becomes it\'s.
            String safeKey = escapeJsString(key);
            String safeValue = escapeJsString(value);
            // Uses evaluateJavascript when KitKat is accepted, otherwise a javascript: URL through
            // loadUrl.
            if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.KITKAT)) {
                webView.evaluateJavascript(String.format("window.localStorage.setItem('%s','%s');",
                        safeKey, safeValue), null);
            } else {
                webView.loadUrl(String.format("javascript:localStorage.setItem('%s', '%s');",
                        safeKey, safeValue));
            }
        }
    }

    /** 转义单引号 JS 字符串中的特殊字符 */
    private static String escapeJsString(String text) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. For example, a'b\c becomes a\'b\\c.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /** 在 WebView 中执行 JavaScript 脚本 (4.4 及以上才支持 evaluateJavascript 方式) */
    public static void evaluateJavascriptCompat(@NonNull WebView webView, String jsScript,
                                                @Nullable ValueCallback<String> result) {
        // jsScript must not be null, and an empty script does nothing. The result callback is only
        // passed on the evaluateJavascript branch; the loadUrl branch never calls it.
        if (!jsScript.isEmpty()) {
            if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.KITKAT)) {
                webView.evaluateJavascript(jsScript, result);
            } else {
                webView.loadUrl(String.format("javascript:%s", jsScript));
            }
        }
    }

    /**
     * 背景调深
     *
     * @param popupWindow   弹窗
     * @param dimValue  调深程度
     */
    public static void dimBehind(PopupWindow popupWindow, float dimValue) {
        View container;
        // Picks the view that holds the popup window's WindowManager.LayoutParams. Its depth above
        // the content view depends on whether the popup has a background and on whether M is
        // accepted.
        if (popupWindow.getBackground() == null) {
            if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.M)) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.M)) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Assigns FLAG_DIM_BEHIND as the whole flags value, replacing whatever flags the
            // params held.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Dim amount runs from 0 (no dimming) to 1 (fully dark).
            p.dimAmount = dimValue;
            // Applies the changed params to the popup's window, so the popup must already be
            // showing.
            wm.updateViewLayout(container, p);
        }
    }

    /**
     * 查找 Activity 内容视图
     *
     * @param activity
     * @return
     */
    @Nullable
    public static View findWindowContent(Activity activity) {
        // Returns the decor view's android.R.id.content frame, or null when the activity or its
        // window is null.
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                return window.getDecorView().findViewById(android.R.id.content);
            }
        }
        return null;
    }
}
