package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.event.report.EventReporter;
import com.weldeno.moduel.menu.MenuItemState;
import com.weldeno.util.SafeClickListener;

class KClosure23
  extends SafeClickListener
{
  final LandWindowDialog dialog;
  final MenuItemState menuItemState;
  
  KClosure23(LandWindowDialog paramLandWindowDialog, MenuItemState paramMenuItemState)
  {
    this.dialog = paramLandWindowDialog;
    this.menuItemState = paramMenuItemState;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    if (this.menuItemState.redDotState == 1)
    {
      this.menuItemState.redDotState = 2;
      EventReporter.report("");
      this.dialog.moneyRedDot.setVisibility(8);
    }
    LoginBuryReporter.reportIntEvent(2);
    LandWindowDialog.access$12900(this.dialog, this.dialog.res.dialogAlertCancel, "money");
  }
}
