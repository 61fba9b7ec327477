/*
 * Maps layout resource names to integer IDs through ResourceLookup, filling every field during
 * class initialization, so the first read of any one field pays for all of them. Lookups run in
 * declaration order and share ResourceLookup's fallback flag. Once one name misses in the app
 * lookup, every field below it, and every later lookup in other holders, uses the fallback path.
 * The IDs are plain mutable statics, and nothing here reassigns them after initialization.
 */
package com.weldeno.res;

public class LayoutRes {
    /**
     * Private constructor blocks instantiation; the class is only a holder of static IDs.
     */
    private LayoutRes() {
    }

    /**
     * Field names drop the ch_ prefix of the resource names; the string literal, not the field
     * name, is what gets looked up.
     */
    public static int shanyanProgress = getLayoutResId("ch_layout_shanyan_progress");
    public static int shanyanLogin = getLayoutResId("ch_layout_shanyan_login");
    public static int shanyanLoginL = getLayoutResId("ch_layout_shanyan_login_l");
    public static int shanyanBound = getLayoutResId("ch_layout_shanyan_bound");
    public static int layoutFbEnvelope = getLayoutResId("ch_layout_fb_envelope");
    public static int layoutFbNor = getLayoutResId("ch_layout_fb_nor");
    public static int dialogPicPush = getLayoutResId("ch_dialog_pic_push");
    public static int layoutMsgPush = getLayoutResId("ch_layout_msg_push");
    public static int activityWeb = getLayoutResId("ch_activity_web");
    public static int dialogAlertDialog = getLayoutResId("ch_dialog_alert_dialog");
    public static int dialogAuthTip = getLayoutResId("ch_dialog_auth_tip");
    public static int dialogAutoLogin = getLayoutResId("ch_dialog_auto_login");
    public static int dialogDownload = getLayoutResId("ch_dialog_download");
    public static int dialogFloat = getLayoutResId("ch_dialog_float");
    public static int dialogH5WxPay = getLayoutResId("ch_dialog_h5_wx_pay");
    public static int dialogH5AlipayPay = getLayoutResId("ch_dialog_h5_alipay_pay");
    public static int dialogLoading = getLayoutResId("ch_dialog_loading");
    public static int dialogLogin = getLayoutResId("ch_dialog_login");
    /**
     * Two separate resource names, each resolved independently: a miss on one does not change the
     * other's ID, but it does switch all later lookups to the fallback.
     */
    public static int dialogLoginPopItem = getLayoutResId("ch_dialog_login_pop_item");
    public static int dialogLoginPopItemLand = getLayoutResId("ch_dialog_login_pop_item_land");
    public static int dialogLoginPopList = getLayoutResId("ch_dialog_login_pop_list");
    public static int dialogLogout = getLayoutResId("ch_dialog_logout");
    public static int dialogPay = getLayoutResId("ch_dialog_pay");
    public static int dialogPaySecuritySet = getLayoutResId("ch_dialog_pay_security_set");
    public static int dialogPhoneBound = getLayoutResId("ch_dialog_phone_bound");
    public static int dialogSavePwd = getLayoutResId("ch_dialog_save_pwd");
    public static int dialogSmsLogin = getLayoutResId("ch_dialog_sms_login");
    public static int dialogUpdate = getLayoutResId("ch_dialog_update");
    public static int layoutDotProgress = getLayoutResId("ch_layout_dot_progress");
    public static int layoutFloatTitle = getLayoutResId("ch_layout_float_title");
    public static int layoutNewPayCoupon = getLayoutResId("ch_layout_new_pay_coupon");
    public static int layoutNewPayCouponItem = getLayoutResId("ch_layout_new_pay_coupon_item");
    public static int layoutNewPayCouponItem2 = getLayoutResId("ch_layout_new_pay_coupon_item2");
    public static int layoutNewPayCouponPage = getLayoutResId("ch_layout_new_pay_coupon_page");
    public static int layoutNewPayInfo = getLayoutResId("ch_layout_new_pay_info");
    public static int layoutNewPaySelectType = getLayoutResId("ch_layout_new_pay_select_type");
    public static int layoutNewPaySelectTypeItem = getLayoutResId("ch_layout_new_pay_select_type_item");
    public static int layoutRegisterAlert = getLayoutResId("ch_layout_register_alert");
    public static int pluginActivitySplash = getLayoutResId("ch_plugin_activity_splash");
    public static int toast = getLayoutResId("ch_toast");

    /**
     * Public so other code can resolve a layout not listed above; it goes through the same
     * fallback logic and can flip the shared flag too.
     */
    public static int getLayoutResId(String name) {
        return ResourceLookup.lookupResId("layout", name);
    }

}
