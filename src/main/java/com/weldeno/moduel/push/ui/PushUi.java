/*
 * Contract for the push popups that ReportQueue caches by type and drives through setData, show
 * and dismiss.
 */
package com.weldeno.moduel.push.ui;

import android.app.Activity;

import com.weldeno.moduel.push.data.PushData;

/**
 * 推送弹窗
 */
public interface PushUi {

    /**
     * 弹窗类型
     */
    int getType();

    /**
     * 显示
     */
    void show(Activity activity);

    /**
     * 可以从弹窗上接收消失事件
     */
    void setListener(PushUiListener listener);

    /**
     * Call before show(), which reads this data.
     */
    void setData(PushData data);

    /**
     * 关闭
     */
    void dismiss();

    /**
     * 是否显示
     */
    boolean isShowing();
}
