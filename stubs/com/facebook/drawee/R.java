/*
 * Stand-in for the R class that an Android build generates for Fresco's drawee 1.13.0 library (its R.txt):
 * SimpleDraweeView and GenericDraweeHierarchyInflater read R.styleable.SimpleDraweeView / GenericDraweeHierarchy when a
 * SimpleDraweeView is inflated from XML. The library's attrs are declared in res/values/live.xml; their ids are looked
 * up by name in the running app's resources, as the app's R would hold them.
 */
package com.facebook.drawee;

import android.app.Application;

import java.util.Arrays;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        private static final String[] HIERARCHY = {"actualImageScaleType", "backgroundImage", "fadeDuration",
                "failureImage", "failureImageScaleType", "overlayImage", "placeholderImage",
                "placeholderImageScaleType", "pressedStateOverlayImage", "progressBarAutoRotateInterval",
                "progressBarImage", "progressBarImageScaleType", "retryImage", "retryImageScaleType", "roundAsCircle",
                "roundBottomEnd", "roundBottomLeft", "roundBottomRight", "roundBottomStart", "roundTopEnd",
                "roundTopLeft", "roundTopRight", "roundTopStart", "roundWithOverlayColor", "roundedCornerRadius",
                "roundingBorderColor", "roundingBorderPadding", "roundingBorderWidth", "viewAspectRatio"};

        /** Sorted by id, as aapt writes a styleable. */
        public static final int[] GenericDraweeHierarchy = attrs(HIERARCHY);
        public static final int[] SimpleDraweeView = attrs(HIERARCHY, "actualImageResource", "actualImageUri");

        public static final int SimpleDraweeView_actualImageResource = in(SimpleDraweeView, "actualImageResource");
        public static final int SimpleDraweeView_actualImageUri = in(SimpleDraweeView, "actualImageUri");
        public static final int GenericDraweeHierarchy_actualImageScaleType = h("actualImageScaleType");
        public static final int GenericDraweeHierarchy_backgroundImage = h("backgroundImage");
        public static final int GenericDraweeHierarchy_fadeDuration = h("fadeDuration");
        public static final int GenericDraweeHierarchy_failureImage = h("failureImage");
        public static final int GenericDraweeHierarchy_failureImageScaleType = h("failureImageScaleType");
        public static final int GenericDraweeHierarchy_overlayImage = h("overlayImage");
        public static final int GenericDraweeHierarchy_placeholderImage = h("placeholderImage");
        public static final int GenericDraweeHierarchy_placeholderImageScaleType = h("placeholderImageScaleType");
        public static final int GenericDraweeHierarchy_pressedStateOverlayImage = h("pressedStateOverlayImage");
        public static final int GenericDraweeHierarchy_progressBarAutoRotateInterval =
                h("progressBarAutoRotateInterval");
        public static final int GenericDraweeHierarchy_progressBarImage = h("progressBarImage");
        public static final int GenericDraweeHierarchy_progressBarImageScaleType = h("progressBarImageScaleType");
        public static final int GenericDraweeHierarchy_retryImage = h("retryImage");
        public static final int GenericDraweeHierarchy_retryImageScaleType = h("retryImageScaleType");
        public static final int GenericDraweeHierarchy_roundAsCircle = h("roundAsCircle");
        public static final int GenericDraweeHierarchy_roundBottomEnd = h("roundBottomEnd");
        public static final int GenericDraweeHierarchy_roundBottomLeft = h("roundBottomLeft");
        public static final int GenericDraweeHierarchy_roundBottomRight = h("roundBottomRight");
        public static final int GenericDraweeHierarchy_roundBottomStart = h("roundBottomStart");
        public static final int GenericDraweeHierarchy_roundTopEnd = h("roundTopEnd");
        public static final int GenericDraweeHierarchy_roundTopLeft = h("roundTopLeft");
        public static final int GenericDraweeHierarchy_roundTopRight = h("roundTopRight");
        public static final int GenericDraweeHierarchy_roundTopStart = h("roundTopStart");
        public static final int GenericDraweeHierarchy_roundWithOverlayColor = h("roundWithOverlayColor");
        public static final int GenericDraweeHierarchy_roundedCornerRadius = h("roundedCornerRadius");
        public static final int GenericDraweeHierarchy_roundingBorderColor = h("roundingBorderColor");
        public static final int GenericDraweeHierarchy_roundingBorderPadding = h("roundingBorderPadding");
        public static final int GenericDraweeHierarchy_roundingBorderWidth = h("roundingBorderWidth");
        public static final int GenericDraweeHierarchy_viewAspectRatio = h("viewAspectRatio");

        private static int[] attrs(String[] names, String... more) {
            int[] ids = new int[names.length + more.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = attr(i < names.length ? names[i] : more[i - names.length]);
            }
            Arrays.sort(ids);
            return ids;
        }

        private static int h(String name) {
            return in(GenericDraweeHierarchy, name);
        }

        private static int in(int[] styleable, String name) {
            return Arrays.binarySearch(styleable, attr(name));
        }

        private static int attr(String name) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                return app.getResources().getIdentifier(name, "attr", app.getPackageName());
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
