/*
 * Groups integer constants for auth flows. SCENE_GIFT values 11 to 13 equal the scene numbers
 * AuthGuideDialog sends for its three gift types.
 */
package com.weldeno.moduel.auth;

public interface  AuthCodes{
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    public static final int SCENE_GIFT_0 = 11;
    public static final int SCENE_GIFT_1 = 12;
    public static final int SCENE_GIFT_2 = 13;

    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_24 = 24;
    int CODE_25 = 25;

}
