/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper): asks the phone maker's identifier service for
 * the OAID. No such service exists here, so it answers like the real SDK on an unsupported device: the listener is
 * told at once on the calling thread (not supported, no supplier) and the code INIT_ERROR_DEVICE_NOSUPPORT is returned.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (context == null) {
            return INIT_ERROR_MANUFACTURER_NOSUPPORT;
        }
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
