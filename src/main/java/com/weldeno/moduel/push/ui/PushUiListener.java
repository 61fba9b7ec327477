/*
 * Callback through which a popup can report its dismissal.
 */
package com.weldeno.moduel.push.ui;

public interface PushUiListener {
    /**
     * 弹窗消失回调
     */
    void onDismissed(PushUi pushUi, int closeType);
}
