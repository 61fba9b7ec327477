/*
 * Handles a click on the avatar in LandWindowDialog. It reports int event 6, then passes the
 * user's avatarLink and the key "avatar" to LandWindowDialog.openTab.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class AvatarClickListener
  extends ClickThrottleListener
{
  /**
   * The dialog whose userInfo supplies the link and which openTab acts on.
   */
  final LandWindowDialog dialog;
  
  AvatarClickListener(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    LoginBuryReporter.reportIntEvent(6);
    LandWindowDialog.openTab(this.dialog, this.dialog.userInfo.avatarLink, "avatar");
  }
}
