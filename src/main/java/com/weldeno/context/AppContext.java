/*
 * Holds the process-wide Context: setContext keeps only the first non-null value, and until one is
 * set, getContext falls back to the SdkLifeCycle activity.
 */
package com.weldeno.context;

import android.content.Context;

import com.weldeno.core.SdkLifeCycle;

public class AppContext {

    private static Context context;

    public static Context getContext() {
        return context != null ? context : SdkLifeCycle.getInstance().getActivity();
    }

    public static Context get() {
        return getContext();
    }

    public static void setContext(Context context) {
        if (context != null && AppContext.context == null) {
            AppContext.context = context;
        }
    }
}
