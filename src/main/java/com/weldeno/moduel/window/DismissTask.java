/*
 * Delayed task that closes the manager's current window and clears it, but only if that window's
 * hash still matches and its decor view is GONE.
 */
package com.weldeno.moduel.window;

/**
 * 自动消失任务
 */
class DismissTask implements Runnable {
    final FloatWindowManager outer;
    private int windowHash;

    public DismissTask(FloatWindowManager outer, int dialogIdentity) {
        this.outer = outer;
        this.windowHash = dialogIdentity;
    }

    @Override
    public void run() {
        BaseWindow current = outer.dialog;
        boolean isVisible = outer.isDialogVisible();
        if (isVisible && current.hashCode() == windowHash) {
            outer.dismissDialog(outer.dialog);
            outer.dialog = null;
        }
    }
}
