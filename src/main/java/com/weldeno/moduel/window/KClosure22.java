package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.util.SafeClickListener;

class KClosure22
  extends SafeClickListener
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
    LandWindowDialog.access$12900(this.dialog, this.dialog.res.dailogPaySumbit, "msg");
  }
}
