/*
 * Resolves raw resource IDs by name on each call, caching none.
 */
package com.weldeno.res;

public class RawRes {
    private RawRes() {
    }

    public static int getRawResId(String name) {
        return ResourceLookup.lookupResId("raw", name);
    }
}
