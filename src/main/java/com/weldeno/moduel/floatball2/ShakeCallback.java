/*
 * A single no-argument callback, onShake, for listeners to implement.
 */
package com.weldeno.moduel.floatball2;

public interface ShakeCallback {
   void onShake();
}
