/*
 * Handles a click on the wallet entry in LandWindowDialog. On the first click while the item state
 * is 1 it clears the red dot and sends a one-time "money" event; every click then reports int
 * event 2 and opens walletLink.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.moduel.model.MenuItemState;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class WalletClickListener
  extends ClickThrottleListener
{
  final LandWindowDialog dialog;
  final MenuItemState menuItemState;
  
  WalletClickListener(LandWindowDialog paramLandWindowDialog, MenuItemState paramMenuItemState)
  {
    this.dialog = paramLandWindowDialog;
    this.menuItemState = paramMenuItemState;
  }
  
  @Override
  public void onClicked(View paramView)
  {
    // The state is moved from 1 to 2 so the red dot and the "money" report happen only once per
    // state object; any other value skips straight to opening the tab.
    if (this.menuItemState.first == 1)
    {
      this.menuItemState.first = 2;
      EventReporter.report("money");
      this.dialog.moneyRedDot.setVisibility(View.GONE);
    }
    LoginBuryReporter.reportIntEvent(2);
    LandWindowDialog.openTab(this.dialog, this.dialog.userInfo.walletLink, "money");
  }
}
