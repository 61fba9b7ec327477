/*
 * Holds one static pay type shared by all calls, so setPayType must come before
 * scheduleStatusCheck. Each retry captures the value at the moment it is scheduled.
 */
package com.weldeno.moduel.payment;

/**
 * 微信H5支付后延时查询订单状态
 */

public class WeiXinH5Helper {
  private static final String TAG = "WeiXinH5Helper";
  private static final long RETRY_INTERVAL_MS = 60000;

  private static int payType;

  public static void setPayType(int pPayType) {
    payType = pPayType;
  }

  public static void scheduleStatusCheck(String orderNo) {
    new OrderStatusRetry(orderNo, payType).scheduleRetry();
  }
}
