/*
 * Lists the three phases of list scrolling: idle, finger-driven scroll and fling.
 */
package com.weldeno.moduel.window;

public enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_TOUCH_SCROLL,
    SCROLL_STATE_FLING;

    private ScrollState() {
    }

    /**
     * Unknown names throw IllegalArgumentException.
     */
    public static ScrollState fromName(String name) {
        return (ScrollState) Enum.valueOf(ScrollState.class, name);
    }

    public static ScrollState[] copyValues() {
        return (ScrollState[]) values().clone();
    }
}
