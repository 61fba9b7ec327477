/*
 * Posted when a hiding animation ends: it closes the view through finishDismiss, then runs the
 * listener's optional end action.
 */
package com.weldeno.moduel.login;

class SlideAnimEndRunnable implements Runnable {
    final SlideAnimListener owner;

    SlideAnimEndRunnable(SlideAnimListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.finishDismiss();
        if (owner.endAction != null) {
            owner.endAction.run();
        }
    }
}
