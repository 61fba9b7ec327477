/*
 * Callback through which a coupon picker reports the coupon the user chose.
 */
package com.weldeno.moduel.h5pay;

import com.weldeno.moduel.payment.Coupon;

public interface CardSelectListener {
    void onSelect(Coupon coupon);
}
