package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class KClosure7
  extends ClickThrottleListener
{
  final LandWindowDialog dialog;
  
  KClosure7(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    LoginBuryReporter.reportIntEvent(9);
    LandWindowDialog.access$12900(this.dialog, this.dialog.userInfo.mobileLink, "phone_bound");
  }
}
