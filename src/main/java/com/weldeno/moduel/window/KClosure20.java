package com.weldeno.moduel.window;

class KClosure20
  implements Runnable
{
  final LandWindowDialog dialog;
  
  KClosure20(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void run()
  {
    this.dialog.dismiss();
  }
}
