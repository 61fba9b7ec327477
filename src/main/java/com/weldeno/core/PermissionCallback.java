/*
 * Declares a one-method callback whose onFinished takes no arguments and returns nothing.
 */
package com.weldeno.core;

public interface PermissionCallback {
    void onFinished();
}
