/*
 * Holds four Android permission names as string constants in a nested permission class, so code
 * can reference them by field instead of repeating literals.
 */
package com.syvidex.wrapperApp.demo;

public final class Manifest {
    public static final class permission {
        public static final String MOUNT_UNMOUNT_FILESYSTEMS="android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final String PACKAGE_USAGE_STATS="android.permission.PACKAGE_USAGE_STATS";
        public static final String READ_LOGS="android.permission.READ_LOGS";
        public static final String WRITE_SETTINGS="android.permission.WRITE_SETTINGS";
    }
}
