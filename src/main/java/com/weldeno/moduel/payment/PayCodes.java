/*
 * Shared constants for the payment flow: a success string code, numeric codes checked when an
 * order submission fails, a pay type value and UI action ids.
 */
package com.weldeno.moduel.payment;

public class PayCodes {
    public static final String SUCCESS = "00";
    /**
     * PaySubmitCallback opens the password input on 412 and shows the wrong-password dialog on
     * 413.
     */
    public static final int NEED_SET_PASSWORD = 412;
    public static final int PASSWORD_WRONG = 413;
    public static final int ORDER_EXPIRED = 414;

    public static final int TYPE_CARD = 2;
    public static final int ACTION_CONFIRM = 20;
    public static final int ACTION_CANCEL = 22;
    public static final int ACTION_RETRY = 24;
    public static final int ACTION_REFRESH = 25;
    public static final int ACTION_LOGIN = 27;
    public static final int ACTION_BIND = 28;
    public static final int ACTION_VERIFY = 29;
    public static final int ACTION_SUBMIT = 30;
    public static final int ACTION_COUPON = 35;
    public static final int ACTION_RECHARGE = 36;
}
