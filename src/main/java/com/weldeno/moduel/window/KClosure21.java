package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.util.SafeClickListener;

class KClosure21
  extends SafeClickListener
{
  final LandWindowDialog dialog;
  
  KClosure21(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    this.dialog.dismiss();
  }
}
