/*
 * Resolves style resource IDs by name through ResourceLookup, once each, when the class first
 * initializes.
 */
package com.weldeno.res;

public class StyleRes2 {
    private StyleRes2() {
    }

    public static int noBgStyle = getStyleResId("ch_no_bg_style");
    public static int animToast = getStyleResId("ch_anim_toast");

    public static int getStyleResId(String name) {
        return ResourceLookup.lookupResId("style", name);
    }

}
