/*
 * Delayed task that closes the manager's invite dialog and clears its reference, but only if that
 * dialog is still hidden and has the same hash code it had when the task was scheduled.
 */
package com.weldeno.moduel.dialog;

class WebDialogDismissTask implements Runnable {
    final WebDialogMgr owner;
    private int dialogHash;


    public WebDialogDismissTask(WebDialogMgr owner, int dialogHash) {
        this.owner = owner;
        this.dialogHash = dialogHash;
    }

    @Override
    public void run() {
        BaseWebDialog dialog = owner.dialog;
        if (owner.isDialogGone() && dialog.hashCode() == dialogHash) {
            owner.dismissDialog(owner.dialog);
            owner.onDialogDestroyed(owner.dialog);
        }
    }
}
