/*
 * Callback interface taking the ScrollState a scrolling list has moved into.
 */
package com.weldeno.moduel.window;

public interface ScrollStateListener {
    void onScrollStateChanged(ScrollState scrollState);
}
