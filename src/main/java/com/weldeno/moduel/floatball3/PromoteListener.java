/*
 * Lets a float view receive the promotion data it will display.
 */
package com.weldeno.moduel.floatball3;

public interface PromoteListener {
    void setPromoteInfo(PromoteInfo promoteInfo);
}
