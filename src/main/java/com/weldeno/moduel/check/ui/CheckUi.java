package com.weldeno.moduel.check.ui;

import android.app.Activity;

import com.weldeno.moduel.check.callback.CheckCallback;

/**
 * 校验浮窗界面
 */
public interface CheckUi {

    void setCallback(CheckCallback callback);

    void show(Activity activity);

    void dismiss();

    boolean isShowing();

    void setStateListener(CheckStateListener listener);

    /**
     * @return 校验方式类型
     */
    int getType();
}
