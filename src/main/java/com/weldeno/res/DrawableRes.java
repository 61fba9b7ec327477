/*
 * Maps drawable resource names to integer IDs, each resolved once through ResourceLookup when the
 * class is first initialized. Static initializers run in declaration order, so the lookups happen
 * top to bottom. Each one reads the shared fallback flag in ResourceLookup, which an earlier
 * failed lookup, here or in a sibling holder class, may already have set. Most images come in
 * normal and selected pairs whose resource names differ only by their suffix.
 */
package com.weldeno.res;

public class DrawableRes {

    /**
     * Private constructor: the class only carries static IDs and is never instantiated.
     */
    private DrawableRes() {
    }

    /**
     * The fb entries come in pairs, the nor resource for the normal image and the sel resource for
     * the selected one, each pair resolved as two independent lookups.
     */
    public static int fbGiftNormal = getDrawableResId("ch_fb_gift_nor");
    public static int fbGiftSelected = getDrawableResId("ch_fb_gift_sel");
    public static int fbActNormal = getDrawableResId("ch_fb_act_nor");
    public static int fbActSelected = getDrawableResId("ch_fb_act_sel");
    public static int fbAwardNormal = getDrawableResId("ch_fb_award_nor");
    public static int fbAwardSelected = getDrawableResId("ch_fb_award_sel");
    public static int fbEnvelopeBgNormal = getDrawableResId("ch_fb_envelope_bg_nor");
    public static int fbEnvelopeBgSelected = getDrawableResId("ch_fb_envelope_bg_sel");
    public static int fbEnvelopeFrontNormal = getDrawableResId("ch_fb_envelope_front_nor");
    public static int fbEnvelopeFrontSelected = getDrawableResId("ch_fb_envelope_front_sel");
    public static int fbNewNormal = getDrawableResId("ch_fb_new_nor");
    public static int fbNewSelected = getDrawableResId("ch_fb_new_sel");
    public static int iconAlipay = getDrawableResId("ch_icon_alipay");
    public static int iconCoin = getDrawableResId("ch_icon_coin");
    public static int iconWechat = getDrawableResId("ch_icon_wechat");
    public static int iconSilver = getDrawableResId("ch_icon_silver");
    public static int iconUnion = getDrawableResId("ch_icon_union");
    public static int shapeNewDialogBg = getDrawableResId("ch_shape_new_dialog_bg");
    public static int dialogPushClose = getDrawableResId("ch_dialog_push_close");
    public static int logo = getDrawableResId("ch_logo");
    public static int checkNormal = getDrawableResId("ch_check_n");
    public static int checkPressed = getDrawableResId("ch_check_p");
    public static int dialogCouponSelect = getDrawableResId("ch_dialog_coupon_select");
    public static int dialogCouponUnselect = getDrawableResId("ch_dialog_coupon_unselect");
    public static int dialogPullUp = getDrawableResId("ch_dialog_pull_up");
    public static int dialogRegisterPullDownLogo = getDrawableResId("ch_dialog_register_pull_down_logo");
    public static int dialogUpdateIcon = getDrawableResId("ch_dialog_update_icon");
    public static int newClose = getDrawableResId("ch_new_close");
    public static int iconRandom = getDrawableResId("ch_icon_random");
    public static int selBtnNewLogin = getDrawableResId("ch_sel_btn_new_login");
    public static int shapePaySecurityBlackDot = getDrawableResId("ch_shape_pay_security_black_dot");
    public static int fbMainBgNormal = getDrawableResId("ch_fb_main_bg_nor");
    public static int fbMainBgSelected = getDrawableResId("ch_fb_main_bg_sel");
    public static int fbMainNormal = getDrawableResId("ch_fb_main_nor");
    public static int fbMainSelected = getDrawableResId("ch_fb_main_sel");

    /**
     * Also callable directly for names that have no field here. The string must match the
     * drawable's resource name exactly, since it is passed unchanged with the type "drawable".
     */
    public static int getDrawableResId(String name) {
        return ResourceLookup.lookupResId("drawable", name);
    }


}
