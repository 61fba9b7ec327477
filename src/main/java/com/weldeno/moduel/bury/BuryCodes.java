/*
 * Integer codes for the tracked events, which BuryManager passes to BuryEvent and TimedBuryEvent.
 * Also holds three offline modes that tell BuryManager.postWithMode how to treat data read from
 * cache.
 */
package com.weldeno.moduel.bury;

public class BuryCodes {

    public static final int INIT = 101;
    public static final int FAST_REGISTER_FROM_INIT = 102;
    public static final int FAST_REGISTER_FROM_PHONE = 103;
    public static final int FAST_REGISTER_FROM_LOGIN = 104;
    public static final int LOGIN_FROM_INIT= 105;
    public static final int LOGIN_FROM_FAST = 106;
    public static final int LOGIN_FROM_PHONE = 107;
    public static final int LOGIN_FROM_AUTO = 108;
    public static final int PHONE_FROM_FAST = 109;
    public static final int AUTO_LOGIN = 110;
    public static final int QQ_LOGIN = 120;
    public static final int QQ_LOGIN_SUCCESS = 121;
    public static final int WEIBO_LOGIN = 130;
    public static final int WEIBO_LOGIN_SUCCESS = 131;
    public static final int KF = 140;
    public static final int PUSH_IMG_CLICK = 150;
    /**
     * In these groups a success code follows its action code, such as 202 then 203, and 300 then
     * 301.
     */
    public static final int PHONE_SEND_MSG = 200;
    public static final int PHONE_SEND_MSG_SUCCESS = 201;
    public static final int PHONE_LOGIN = 202;
    public static final int PHONE_LOGIN_SUCCESS = 203;
    public static final int FAST_LOGIN = 300;
    public static final int FAST_LOGIN_SUCCESS = 301;
    public static final int CLICK_LOGIN = 400;
    public static final int LOGIN_SUCCESS = 401;
    public static final int AUTO_LOGIN_SUCCESS = 402;
    public static final int PAY = 500;
    public static final int PAY_CLICK = 501;
    public static final int PAY_SUCCESS = 502;

    public static final int FLOAT_HOME = 600;
    public static final int FLOAT_GIFT = 601;
    public static final int FLOAT_STRATEGY = 602;
    public static final int FLOAT_HIDE = 603;
    public static final int FLOAT_SHAKE = 604;
    public static final int FLOAT_ACT_CLICK = 605;
    public static final int FLOAT_ACT_SHOW = 606;
    /**
     * Switch-account uses 801, outside the 6xx float group it is declared with.
     */
    public static final int SWITCH_ACCOUNT = 801;

    /**
     * 7xx codes are stage codes for TimedBuryEvent. They are given either at construction or
     * through finishWithStage when the stage is only known at the end.
     */
    public static final int TIMELINE_INIT = 700;
    public static final int TIMELINE_FAST_REGISTER = 701;
    public static final int TIMELINE_AUTO_LOGIN = 702;
    public static final int TIMELINE_LOGIN_FROM_INIT = 703;
    public static final int TIMELINE_AUTO_LOGIN_SUCCESS = 704;
    public static final int TIMELINE_CLICK_LOGIN = 705;
    public static final int TIMELINE_FAST_LOGIN = 706;
    public static final int TIMELINE_PHONE_LOGIN = 707;
    public static final int TIMELINE_PAY_CLICK = 708;
    public static final int TIMELINE_REGISTER = 709;

    /**
     * ACT_ITEM codes follow the item index, so BuryManager.callActItemClick maps indexes 0 to 2
     * onto 900 to 902.
     */
    public static final int ACT_ITEM_0 = 900;
    public static final int ACT_ITEM_1 = 901;
    public static final int ACT_ITEM_2 = 902;
    public static final int ACT_REWARD_GET = 903;
    public static final int ACT_PAY_CLICK = 904;
    public static final int ACT_PAY_SUCCESS = 905;

    /**
     * These are posted with the auth type as an extra string value. The isForce flag chooses
     * between the force and optional variants.
     */
    public static final int AUTH_DIALOG_FORCE = 1000;
    public static final int AUTH_DIALOG_OPTIONAL = 1001;
    public static final int AUTH_DIALOG_CANCEL = 1002;
    public static final int AUTH_SUCCESS_FORCE = 1003;
    public static final int AUTH_SUCCESS_OPTIONAL = 1004;

    /**
     * These are not event codes. NONE marks a live post, which is cached when sending fails.
     * STORED marks data reloaded from older cache files, and CURRENT marks this session's cache
     * file read at exit.
     */
    public static final int OFFLINE_MODE_NONE = 0;
    public static final int OFFLINE_MODE_STORED = 1;
    public static final int OFFLINE_MODE_CURRENT = 2;
}
