package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class KClosure22
  extends ClickThrottleListener
{
  final LandWindowDialog dialog;
  
  KClosure22(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    LoginBuryReporter.reportIntEvent(1);
    LandWindowDialog.access$12900(this.dialog, this.dialog.userInfo.messageLink, "msg");
  }
}
