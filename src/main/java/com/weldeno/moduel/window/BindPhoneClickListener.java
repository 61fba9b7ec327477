/*
 * Handles a click on the phone-binding entry in LandWindowDialog. It reports int event 9, then
 * passes the user's mobileLink and the key "phone_bound" to LandWindowDialog.openTab.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class BindPhoneClickListener
  extends ClickThrottleListener
{
  final LandWindowDialog dialog;
  
  BindPhoneClickListener(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    LoginBuryReporter.reportIntEvent(9);
    LandWindowDialog.openTab(this.dialog, this.dialog.userInfo.mobileLink, "phone_bound");
  }
}
