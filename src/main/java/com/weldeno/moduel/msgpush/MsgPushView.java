/*
 * Push banner that slides down into place once first sized, then follows drags that lock to one
 * direction after touch slop: sideways or upward at four fifths of finger distance. On release,
 * long drags dismiss through the swipe-away and complete callbacks, shorter ones animate back or
 * out by threshold, and a tap slides out before clicking. Touches are ignored during slide-in and
 * slide-out.
 */
package com.weldeno.moduel.msgpush;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;

public class MsgPushView extends FrameLayout{
	
	private static final String TAG = "MsgPushView";
	
	private ImageView icon;
	private TextView messageView;
	
	public MsgPushView(Context context) {
		this(context, null);
	}
	
	public MsgPushView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MsgPushView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		inflate(getContext(), LayoutRes.layoutMsgPush, this);
		icon = (ImageView)findViewById(IdRes.layoutMsgPushImgIcon);
		messageView = (TextView)findViewById(IdRes.layoutMsgPushTvContent);
	}
	
	/**
	 * Set once in onSizeChanged from the first measured size and kept through later resizes.
	 */
	int slideThreshold;
	int fadeThreshold;
	int touchSlop;
	int layoutWidth;
	int layoutHeight;
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero layoutWidth marks the first sizing pass. Example: a 900 by 200 view gives
		// slideThreshold 300 and fadeThreshold 160.
		if(layoutWidth == 0){
			layoutWidth = getWidth();
			layoutHeight = getHeight();
			
			slideThreshold = layoutWidth/3;
			fadeThreshold = (int)(layoutHeight*4f/5f);
			touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			
			Logger2.logDebug(TAG, "layoutWidth", layoutWidth, "layoutHeight", layoutHeight);
			// start sliding in once the real size is known
			startSlideIn();
		}
	}
	
	/**
	 * Held here instead of passed to super; a tap gives it to the slide-out as end callback, which
	 * calls onClick with null.
	 */
	OnClickListener clickListener;
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	Runnable swipeAwayCallback;
	public void setSwipeAwayCallback(Runnable callback){
		swipeAwayCallback = callback;
	}
	public void notifySwipeAway(){
		if(swipeAwayCallback != null){
			swipeAwayCallback.run();
		}
	}
	
	
	Runnable completeCallback;
	public void setCompleteCallback(Runnable callback){
		completeCallback = callback;
	}
	
	/**
	 * The title is not shown; only message reaches the text view.
	 */
	public void setMessage(String title, String message) {
		if(icon != null){
		}
		if(messageView != null){
			messageView.setText(message);
		}
	}
	
	public void dismiss() {
		startSlideOut(null);
	}
	
	/**
	 * While either flag is true, onTouchEvent drops every event.
	 */
	boolean slidingOut;
	public boolean slidingIn;
	
	private void startSlideIn() {
		slidingIn = true;
		Logger2.logDebug(TAG, "startSlideInAnim");
		// Starts one full height above rest, then animates translationY back to zero in 500 ms.
		setTranslationY(-layoutHeight);
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
		animation.setDuration(500);
		MsgPushAnimListener listener = new MsgPushAnimListener(this, false);
		listener.setEndCallback(null);
		animation.addListener(listener);
		animation.start();
	}
	
	private void startSlideOut(Runnable callback) {
		slidingOut = true;
		Logger2.logDebug(TAG, "startSlideOutAnim");
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -layoutHeight);
		animation.setDuration(500);
		MsgPushAnimListener listener = new MsgPushAnimListener(this, true);
		listener.setEndCallback(callback);
		animation.addListener(listener);

		animation.start();
	}
	
	
	/**
	 * Raw screen coordinates of ACTION_DOWN; raw values ignore the view's own translation.
	 */
	float downX;
	float downY;
	public boolean touching;
	public boolean isTouching(){
		return touching;
	}
	
	MsgPushDirection direction;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(slidingOut || slidingIn){
			// touches are ignored while the view slides in or out
			Logger2.logError(TAG, "onTouchEvent autoSlideOut slideIn", slidingOut, slidingIn);
			return false;
		}
		
		int action = event.getAction();
		final boolean bup = action == MotionEvent.ACTION_UP;
		final boolean bdown = action == MotionEvent.ACTION_DOWN;
		final boolean bmove = action == MotionEvent.ACTION_MOVE;
		final boolean bcancel = action == MotionEvent.ACTION_CANCEL;
		
		if(bdown){
			touching = true;
			direction = MsgPushDirection.UNKNOWN;
			downX = event.getRawX();
			downY = event.getRawY();
		}else if(bmove){
			// A move or release without a prior down on this view is not consumed.
			if(!touching){
				return false;
			}
			updateDirection(event.getRawX(), event.getRawY());
			moveView(event);
		}else if(bcancel | bup){
			if(!touching){
				return false;
			}
			endTouch(event);
		}
		// Consuming ACTION_DOWN is what makes Android deliver the rest of the gesture here.
		return true;
	}

	private void updateDirection(float x, float y) {
		// Decided once per gesture along the larger axis once it passes touchSlop; ties go
		// horizontal, so slop 8, dx 5, dy -10 gives TOP.
		if(direction == MsgPushDirection.UNKNOWN){
			float moveX = x - downX;
			float moveY = y - downY;
			if(Math.abs(moveX) >= Math.abs(moveY)){
				if(touchSlop < Math.abs(moveX)){
					direction = MsgPushDirection.HORIZON;
				}
			}else{// Y轴距离大于X轴
				if(touchSlop < Math.abs(moveY)){
					direction = moveY < 0 ? MsgPushDirection.TOP : MsgPushDirection.BOTTOM;
				}
			}
		}
	}
	
	private void moveView(MotionEvent event) {
		if(direction == MsgPushDirection.HORIZON){
			int moveX = (int) (event.getRawX() - downX);
			// Damped to four fifths with integer math: a 100 px drag moves 80 px, -7 px gives -5.
			moveX = moveX * 4/5;
			setTranslationX(moveX);
		}else if(direction == MsgPushDirection.TOP){
			float moveY = event.getRawY() - downY;
			// Downward drags hold the banner at rest.
			if(moveY <=0){
				int dy = (int) moveY;
				dy = dy * 4/5;
				if(Math.abs(dy) <= layoutHeight){
					setTranslationY(dy);
				}else if(Math.abs(dy) > layoutHeight && Math.abs(getTranslationX()) < layoutHeight){
					setTranslationY(-layoutHeight);
				}
			}else{
				setTranslationY(0);
			}
		}
	}

	private void endTouch(MotionEvent event) {
		if(direction == MsgPushDirection.HORIZON){
			float moveX = event.getRawX() - downX;
			// Raw finger distance is tested, not the damped translation; a full width or more
			// dismisses with no exit animation.
			if(Math.abs(moveX) >= layoutWidth){
				notifySwipeAway();
				finishSlide();
			}else{
				settleHorizontal(moveX);
			}
		}else if(direction == MsgPushDirection.TOP){
			float moveY = event.getRawY() - downY;
			if(moveY < 0){
				if(Math.abs(moveY) >= layoutHeight){
					notifySwipeAway();
					finishSlide();
				}else{
					settleVertical(moveY);
				}
			}else{
				// Downward release: the banner already sits at rest, so only touching is cleared.
				touching = false;
			}
		}else if(direction == MsgPushDirection.UNKNOWN){
			Runnable endCallback = new Runnable() {
				
				@Override
				public void run() {
					if(clickListener != null){
						clickListener.onClick(null);
					}
				}
			};
			
			startSlideOut(endCallback);
		}else{
			touching = false;
		}
	}
	
	/**
	 * Below fadeThreshold the banner returns to rest, else it leaves upward; duration is 500 ms
	 * per full height. Example: height 200, drag 100 gives 250 ms back, drag 170 gives 75 ms out.
	 */
	private void settleVertical(float y) {
		float moveY = Math.abs(y);
		float targetY = 0;
		MsgPushAnimListener listener;
		long animDuration;
		if(moveY < fadeThreshold){
			listener = new MsgPushAnimListener(this, false);
			animDuration = (long) (moveY * 500.0f / layoutHeight);
		}else{
			animDuration = (long) ((layoutHeight-moveY) * 500.0f / layoutHeight);
			targetY = -layoutHeight;
			listener = new MsgPushAnimListener(this, true);
			notifySwipeAway();
		}
		
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), targetY);
		animation.setDuration(animDuration);
		animation.addListener(listener);
		animation.start();
	}
	
	private void settleHorizontal(float x) {
		float moveX = Math.abs(x);
		long animDuration;
		float targetX = 0;
		MsgPushAnimListener listener;
		
		// Same rule with a third of the width. Example: width 900, drag 200 returns in 111 ms;
		// drag -600 leaves to -900 in 166 ms.
		if(moveX < slideThreshold){
			listener = new MsgPushAnimListener(this, false);
			animDuration = (long) (moveX * 500.0f / layoutWidth);
		}else{
			animDuration = (long) ((layoutWidth-moveX) * 500.0f / layoutWidth);
			targetX = x < 0 ? -layoutWidth : layoutWidth;
			listener = new MsgPushAnimListener(this, true);
			notifySwipeAway();
		}
		
		clearAnimation();
		
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), targetX);
		animation.setDuration(animDuration);
		animation.addListener(listener);
		animation.start();
	}
	
	/**
	 * Completion point of a dismissal: runs completeCallback, then ends the touch state.
	 */
	public final void finishSlide(){
		if(completeCallback != null){
			completeCallback.run();
		}
		touching = false;
	}
	
}
