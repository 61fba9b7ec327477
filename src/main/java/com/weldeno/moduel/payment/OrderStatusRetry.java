/*
 * A Runnable that, once posted, queries the order's status a single time and lets
 * StatusRetryCallback react to the result. It does not reschedule itself.
 */
package com.weldeno.moduel.payment;

import com.weldeno.core.MainThreadScheduler;

class OrderStatusRetry implements Runnable {
  String orderNo;
  int payType;

  public OrderStatusRetry(String pOrderNo, int pPayType) {
    orderNo = pOrderNo;
    payType = pPayType;
  }

  public void scheduleRetry() {
    MainThreadScheduler.postDelayed(this, 60000L);
  }

  @Override
  public void run() {
    PaymentApi.queryTenpayStatus(orderNo,new StatusRetryCallback(this));
  }
}
