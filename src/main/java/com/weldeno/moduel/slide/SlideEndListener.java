/*
 * Animator listener for a MsgPushView that, when an animation ends, clears the view's animation,
 * then either runs finishSlide plus an optional end callback or just clears touching, and finally
 * resets slidingIn.
 */
package com.weldeno.moduel.slide;

import android.animation.Animator;

import com.weldeno.moduel.msgpush.MsgPushView;

class SlideEndListener implements Animator.AnimatorListener{
	
	final MsgPushView owner;
	boolean runCallback;
	
	public SlideEndListener(MsgPushView owner, boolean runCallback){
		this.owner = owner;
		this.runCallback = runCallback;
	}
	
	Runnable endCallback;
	public void setEndCallback(Runnable callback){
		this.endCallback = callback;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.clearAnimation();
		if(runCallback){
			// Posting to the view's queue runs these on a later UI loop pass, after the animator
			// has finished its end dispatch.
			owner.post(new Runnable() {
				
				@Override
				public void run() {
					owner.finishSlide();
					if(endCallback != null){
						endCallback.run();
					}
					
				}
			});
		}else{
			owner.touching = false;
		}
		
		if(owner.slidingIn){
			owner.slidingIn = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
