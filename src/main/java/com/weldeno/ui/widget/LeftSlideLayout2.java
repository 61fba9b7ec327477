package com.weldeno.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横屏小窗的根布局: 向左滑出超过三分之一宽度时关闭 (setSlideListener), 否则回弹
 */
public class LeftSlideLayout2 extends LeftSlideLayout {

    public LeftSlideLayout2(Context context) {
        super(context);
    }

    public LeftSlideLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(Runnable listener) {
        setOnSlideOut(listener);
    }
}
