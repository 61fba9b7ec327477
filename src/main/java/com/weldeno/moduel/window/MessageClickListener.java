/*
 * Handles a click on the message entry in LandWindowDialog. It reports int event 1, then passes
 * the user's messageLink and the key "msg" to LandWindowDialog.openTab.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class MessageClickListener
  extends ClickThrottleListener
{
  final LandWindowDialog dialog;
  
  MessageClickListener(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    LoginBuryReporter.reportIntEvent(1);
    LandWindowDialog.openTab(this.dialog, this.dialog.userInfo.messageLink, "msg");
  }
}
