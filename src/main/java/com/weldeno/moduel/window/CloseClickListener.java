/*
 * Closes the LandWindowDialog it was built with whenever its view is clicked, through
 * ClickThrottleListener's onClicked hook.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.floatball3.ClickThrottleListener;

class CloseClickListener
  extends ClickThrottleListener
{
  final LandWindowDialog dialog;
  
  CloseClickListener(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    this.dialog.dismiss();
  }
}
