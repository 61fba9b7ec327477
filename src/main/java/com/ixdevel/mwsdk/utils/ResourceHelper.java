/*
 * Looks up Android resource IDs from dotted names of the form prefix.type.name, e.g.
 * "R.string.app_name". getIdentifier asks Resources.getIdentifier. getResource and getResouceArray
 * instead reflect over the nested classes of the app package's R class and read a public static
 * field as an int or int[]. A name that does not split into three parts yields 0 or an empty
 * array.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceHelper {

    public static int getIdentifier(Context context, String name) {
        if (name != null) {
            // The limit of 3 keeps any further dots inside the name part, so "R.string.a.b" gives
            // the type "string" and the name "a.b".
            String[] items = name.split("\\.", 3);
            if (items.length == 3) {
                return context.getResources().getIdentifier(items[2], items[1], context.getPackageName());
            }
        }

        return 0;
    }

    public static int getResource(Context context, String name) {
        // Unlike getIdentifier, this requires a non-null name, because split is called without a
        // check.
        String[] items = name.split("\\.", 3);
        int resource;
        if (items.length == 3) {
            Object obj = getResourceId(context, items[2], items[1]);
            resource = obj == null ? 0 : (int) obj;
        } else {
            resource = 0;
        }

        return resource;
    }

    public static int[] getResouceArray(Context context, String name) {
        int[] resource;
        String[] items = name.split("\\.", 3);
        if (items.length == 3) {
            Object obj = getResourceId(context, items[2], items[1]);
            // The field must hold an int[], such as a styleable array; a field of another type
            // makes this cast throw.
            resource = obj == null ? new int[0] : (int[]) obj;
        } else {
            resource = new int[0];
        }

        return resource;
    }

    private static Object getResourceId(Context context, String name, String type) {
        Object obj = null;
        String packageName = context.getPackageName() + ".R";
        try {
            // Matches the nested class by simple name, e.g. string, then the field by name. On an
            // exception the stack trace is printed and null is returned, which callers turn into 0
            // or an empty array.
            for (Class<?> classEntity : Class.forName(packageName).getClasses()) {
                if (classEntity.getSimpleName().equals(type)) {
                    for (Field field : classEntity.getFields()) {
                        if (field.getName().equals(name)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

}
