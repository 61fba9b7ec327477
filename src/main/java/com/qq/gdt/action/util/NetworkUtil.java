package com.qq.gdt.action.util;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return com.ixdevel.mwsdk.utils.NetworkUtils.isNetworkAvailable(context);
    }
}
