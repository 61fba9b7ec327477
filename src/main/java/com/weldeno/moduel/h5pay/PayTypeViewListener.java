/*
 * Receives the close, coupon-area and submit taps from PayTypeView.
 */
package com.weldeno.moduel.h5pay;

public interface PayTypeViewListener {
    void onCloseClick();
    void onMoreClick();
    void onSubmitClick();
}
