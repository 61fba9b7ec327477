/*
 * Holds fixed build metadata as public compile-time constants for other code.
 */
package com.weldeno.res;

public final class BuildInfo {
    public static final int VERSION_CODE = 5004001;
    public static final String BUILD_TIME = "20210511104716";

    public static final boolean DEBUG = false;
}
