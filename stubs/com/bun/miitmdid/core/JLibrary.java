/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.JLibrary): the entry that loads the SDK's native part.
 * Here there is no native part: it only remembers that the entry was called.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static volatile boolean initialized;

    public static void InitEntry(Context context) {
        initialized = context != null;
    }
}
