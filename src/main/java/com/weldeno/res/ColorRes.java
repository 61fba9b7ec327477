/*
 * Resolves color resource IDs by name through ResourceLookup, each field looked up once, in
 * declaration order, when the class first initializes.
 */
package com.weldeno.res;

public class ColorRes {

    private ColorRes() {
    }

    public static int newDialogHintColor = getColorResId("ch_new_dialog_hint_color");
    public static int dialogTextNormal = getColorResId("ch_dialog_text_normal");
    public static int loginNewBlueFont = getColorResId("ch_login_new_blue_font");
    public static int white = getColorResId("ch_white");

    public static int getColorResId(String name) {
        return ResourceLookup.lookupResId("color", name);
    }

}
