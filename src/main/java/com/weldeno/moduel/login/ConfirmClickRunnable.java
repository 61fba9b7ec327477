/*
 * Calls the view's stored click listener with a null View once the slide-out that follows a tap
 * has finished.
 */
package com.weldeno.moduel.login;

class ConfirmClickRunnable implements Runnable {
    final SlideCheckView view;

    ConfirmClickRunnable(SlideCheckView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.clickListener != null) {
            view.clickListener.onClick(null);
        }
    }
}
