/*
 * Resolves animation resource IDs by name through ResourceLookup, once each, when the class is
 * first initialized.
 */
package com.weldeno.res;

public class AnimRes {
    private AnimRes() {
    }

    public static int floatDialogEnter = getAnimResId("ch_float_dialog_enter");
    public static int floatDialogExit = getAnimResId("ch_float_dialog_exit");

    public static int getAnimResId(String name) {
        return ResourceLookup.lookupResId("anim", name);
    }
}
