/*
 * Translates GestureDetector callbacks into actions on a HorizontalListView, reading and writing
 * its fields directly. Down and fling events are handed straight to the list. A scroll adds the
 * finger's movement to the list's pending nextScrollX and asks for a new layout. Single taps and
 * long presses turn the touch point into a child index, then into an adapter position by adding
 * leftAdapterIndex, before the list's item listeners are called.
 */
package com.weldeno.moduel.window;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    public boolean onDown(MotionEvent e) {
        return this.listView.handleDown(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.handleFling(e1, e2, velocityX, velocityY);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.listView.setTouchScrolling(true);
        this.listView.setScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        this.listView.clearPressedChild();
        // GestureDetector gives distanceX as previous X minus current X, so a finger moving left
        // from 200 to 180 adds 20 here.
        this.listView.nextScrollX += (int) distanceX;
        this.listView.updateOverscroll(Math.round(distanceX));
        this.listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.listView.clearPressedChild();
        AdapterView.OnItemClickListener listener = this.listView.getOnItemClickListener();
        int position = this.listView.getChildIndexAt((int) e.getX(), (int) e.getY());
        if (position >= 0 && !this.listView.touchBlocked) {
            View child = this.listView.getChildAt(position);
            // Child index 2 with leftAdapterIndex 10 gives adapter position 12, which is also the
            // position passed to getItemId.
            position += this.listView.leftAdapterIndex;
            if (listener != null) {
                listener.onItemClick(this.listView, child, position, this.listView.adapter.getItemId(position));
                return true;
            }
        }
        // Reached when no item listener ran; the view's own click listener fires unless touches
        // are blocked, yet the tap is still reported as unhandled.
        if (!(this.listView.clickListener == null || this.listView.touchBlocked)) {
            this.listView.clickListener.onClick(this.listView);
        }
        return false;
    }

    public void onLongPress(MotionEvent e) {
        this.listView.clearPressedChild();
        int position = this.listView.getChildIndexAt((int) e.getX(), (int) e.getY());
        if (position >= 0 && !this.listView.touchBlocked) {
            View itemView = this.listView.getChildAt(position);
            position += this.listView.leftAdapterIndex;
            AdapterView.OnItemLongClickListener listener = this.listView.getOnItemLongClickListener();
            if (listener != null) {
                boolean handled = listener.onItemLongClick(this.listView, itemView, position, this.listView.adapter.getItemId(position));
                if (handled) {
                    // Constant 0 is HapticFeedbackConstants.LONG_PRESS; the device gives this
                    // feedback only when the listener reports the long press as consumed.
                    this.listView.performHapticFeedback(0);
                }
            }
        }
    }
}
