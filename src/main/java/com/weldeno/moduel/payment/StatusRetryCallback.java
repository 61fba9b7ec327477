/*
 * Handles the single delayed status check from OrderStatusRetry. It logs the result and, on code
 * 200, refreshes data for the pay type captured when the retry was created.
 */
package com.weldeno.moduel.payment;

import com.weldeno.core.DataRefresher;
import com.weldeno.core.ValueCallback2;
import com.weldeno.util.Logger2;

class StatusRetryCallback implements ValueCallback2<Integer> {
  final OrderStatusRetry retry;

  StatusRetryCallback(OrderStatusRetry pRetry) {
    retry = pRetry;
  }

  @Override
  public void accept(Integer statusCode) {
    Logger2.logDebug("WeiXinH5Helper", retry.orderNo, "getWeixinH5PayState retry", statusCode);
    if (statusCode == 200) {
      //支付成功，刷新数据
      DataRefresher.refresh(retry.payType);
    }
  }

}
