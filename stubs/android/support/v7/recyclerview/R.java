/*
 * Stand-in for the R class that an Android build generates for the recyclerview-v7 25.4.0 library (its R.txt): the
 * library's classes read R.styleable.RecyclerView when a RecyclerView is inflated from XML. The library's own attrs
 * (layoutManager, spanCount, reverseLayout, stackFromEnd) are declared in res/values/live.xml; their ids are looked
 * up by name in the running app's resources, as the app's R would hold them.
 */
package android.support.v7.recyclerview;

import android.app.Application;

import java.util.Arrays;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        private static final int[] APP_ATTRS = {
                attr("layoutManager"), attr("spanCount"), attr("reverseLayout"), attr("stackFromEnd")};

        /** Sorted by id, as aapt writes a styleable. */
        public static final int[] RecyclerView = sorted(android.R.attr.orientation,
                android.R.attr.descendantFocusability, APP_ATTRS[0], APP_ATTRS[1], APP_ATTRS[2], APP_ATTRS[3]);
        public static final int RecyclerView_android_orientation = indexOf(android.R.attr.orientation);
        public static final int RecyclerView_android_descendantFocusability =
                indexOf(android.R.attr.descendantFocusability);
        public static final int RecyclerView_layoutManager = indexOf(APP_ATTRS[0]);
        public static final int RecyclerView_spanCount = indexOf(APP_ATTRS[1]);
        public static final int RecyclerView_reverseLayout = indexOf(APP_ATTRS[2]);
        public static final int RecyclerView_stackFromEnd = indexOf(APP_ATTRS[3]);

        private static int[] sorted(int... ids) {
            int[] copy = ids.clone();
            Arrays.sort(copy);
            return copy;
        }

        private static int indexOf(int id) {
            for (int i = 0; i < RecyclerView.length; i++) {
                if (RecyclerView[i] == id) {
                    return i;
                }
            }
            return -1;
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
