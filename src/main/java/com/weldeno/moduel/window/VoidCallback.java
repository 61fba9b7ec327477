/*
 * Argument-less callback whose onComplete signals that some work has finished.
 */
package com.weldeno.moduel.window;

public interface VoidCallback {
    public void onComplete();
}
