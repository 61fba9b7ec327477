/*
 * Base dialog that fixes the order of window setup and content creation in onCreate, while
 * subclasses supply either a layout resource or a built view. The window gets a transparent
 * background, then onConfigWindow runs before any content is set. The content view is then
 * created, passed to initContentView and kept for getContentView. If neither source yields a view,
 * the dialog cancels itself.
 */
package cn.teldero.livesdk.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.SdkState;

/**
 * 【对话框的基类，封装内容布局的创建与窗口配置】
 */
public abstract class YZLiveDialog extends Dialog {

    protected boolean fillBackgroundForDebug = false;

    private View mContentView;

    protected YZLiveDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected YZLiveDialog(Context context) {
        // The default theme is found by its name through ResUtil at runtime instead of a generated
        // resource constant.
        this(context, ResUtil.getStyleId(context, "Yzl.Dialog"));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            onConfigWindow(window);
        }

        int layout = provideContentLayout();
        Context context = getContext();
        // A non-zero layout takes priority; setContentView with a layout id returns nothing, so
        // the inflated root is read back as the first child of android.R.id.content.
        if (layout != 0) {
            setContentView(layout);
            ViewGroup contentContainerHolder = ((ViewGroup) findViewById(android.R.id.content));
            mContentView = contentContainerHolder.getChildAt(0);
        } else {
            mContentView = provideContentView(context);
            setContentView(mContentView);
        }

        if (mContentView != null) {
            initContentView(context, mContentView);
            // 仅在wml_content尚未设置背景时才补上背景
            Drawable contentBg = provideContentBackground();
            // The view is looked up by resource name. The supplied background is applied only when
            // that view exists and has no background yet, and with fillBackgroundForDebug set,
            // opaque white is used when no background is provided.
            View wmlContent = findViewById(ResUtil.getViewId(context, "wml_content"));
            if (wmlContent != null && wmlContent.getBackground() == null) {
                if (contentBg == null && fillBackgroundForDebug) {
                    contentBg = new ColorDrawable(0xFFFFFFFF);
                }
                ViewUtils.setBackground(wmlContent, contentBg);
            }
        } else {
            cancel();
        }
    }

    protected View provideContentView(Context context) {
        return null;
    }

    protected void initContentView(Context context, View contentView) {
        // default do nothing
    }

    @Nullable
    protected Drawable provideContentBackground() {
        return null;
    }

    protected abstract int provideContentLayout();

    /**
     * Overrides should call super to keep hiding the status and navigation bars when the SDK state
     * asks for it; the flag is read each time a dialog is created.
     */
    protected void onConfigWindow(@NonNull Window window) {
        if (SdkState.instance().hideUiNavigation) {
            // 隐藏状态栏和导航栏
            ScreenUtil.hideSystemUi(window.getDecorView(), true);
        }
    }

    protected View getContentView() {
        return mContentView;
    }


    public static class P {

        public boolean autoDismiss = true;

        protected P() {
        }
    }



}
