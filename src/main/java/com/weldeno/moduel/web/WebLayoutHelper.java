package com.weldeno.moduel.web;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏(透明状态栏)窗口里 SOFT_INPUT_ADJUST_RESIZE 不生效: 软键盘弹出/收起时把布局高度调整为可见区域的高度,
 * 使 web 中的输入框不被键盘挡住。
 */
public class WebLayoutHelper {
    private final View content;
    private int usableHeightPrevious;

    private WebLayoutHelper(View content) {
        this.content = content;
    }

    public static void setup(final View content) {
        if (content == null) {
            return;
        }
        final WebLayoutHelper helper = new WebLayoutHelper(content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                helper.resizeIfNeeded();
            }
        });
    }

    public static void attach(View content) {
        setup(content);
    }

    void resizeIfNeeded() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        if (usableHeight <= 0 || usableHeight == usableHeightPrevious) {
            return;
        }
        View root = content.getRootView();
        int fullHeight = root != null ? root.getHeight() : 0;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params == null || fullHeight <= 0) {
            return;
        }
        int keyboardHeight = fullHeight - usableHeight;
        if (keyboardHeight > fullHeight / 4) {
            // 键盘弹出
            params.height = fullHeight - keyboardHeight + visible.top;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        usableHeightPrevious = usableHeight;
        content.requestLayout();
    }
}
