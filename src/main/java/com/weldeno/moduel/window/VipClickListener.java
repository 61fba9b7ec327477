/*
 * Handles a click on the VIP entry in LandWindowDialog. Unlike the other entries it reports no int
 * event; it only passes vipLink and the key "vip" to openTab.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.floatball3.ClickThrottleListener;

class VipClickListener
  extends ClickThrottleListener
{
  final LandWindowDialog dialog;
  
  VipClickListener(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    LandWindowDialog.openTab(this.dialog, this.dialog.userInfo.vipLink, "vip");
  }
}
