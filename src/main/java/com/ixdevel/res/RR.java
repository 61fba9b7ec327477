package com.ixdevel.res;

import android.content.Context;
import android.support.annotation.Keep;

import com.weldeno.context.AppContext;

@Keep
public class RR {
    private static Context appContext;

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    private static Context getContext() {
        if (appContext == null) {
            appContext = AppContext.getContext();
        }
        return appContext;
    }

    /**
     * Looks up a resource id by type and name in the app's own package.
     *
     * @param type resource type
     * @param name resource name
     * @return 0 if not found
     */
    @Keep
    public static int get(String type, String name) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }
}
