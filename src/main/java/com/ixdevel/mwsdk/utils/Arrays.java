/*
 * Tests whether an object array contains a value, scanning it linearly with equals.
 */
package com.ixdevel.mwsdk.utils;

public class Arrays {

    /**
     * 判断 obj 在 arrys 中是否存在
     */
    public static boolean contain(Object[] array, Object obj) {
        if (array == null || array.length == 0) {
            return false;
        }
        for (Object o : array) {
            // Elements must be non-null, since equals is called on each element; a null obj simply
            // matches nothing.
            if (o.equals(obj)) {
                return true;
            }
        }

        return false;
    }
}
