package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.util.SafeClickListener;

class KClosure5
  extends SafeClickListener
{
  final LandWindowDialog dialog;
  
  KClosure5(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    LandWindowDialog.access$12900(this.dialog, this.dialog.res.dialogAuthContent, "vip");
  }
}
