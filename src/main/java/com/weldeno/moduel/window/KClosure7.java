package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.util.SafeClickListener;

class KClosure7
  extends SafeClickListener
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
    LandWindowDialog.access$12900(this.dialog, this.dialog.res.dialogAlertOk, "phone_bound");
  }
}
