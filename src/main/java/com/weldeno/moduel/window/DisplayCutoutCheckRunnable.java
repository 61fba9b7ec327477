/*
 * Shows or hides the dialog's blackZone view depending on whether the display cutout takes up
 * space on the left. It reads the root window insets of the given view, so it has to run after
 * that view is attached, which is why it is a Runnable.
 */
package com.weldeno.moduel.window;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.weldeno.util.Logger2;

class DisplayCutoutCheckRunnable
  implements Runnable
{
  final LandWindowDialog dialog;
  final View view;
  
  DisplayCutoutCheckRunnable(LandWindowDialog paramLandWindowDialog, View paramView)
  {
    this.dialog = paramLandWindowDialog;
    this.view = paramView;
  }
  
  @Override
  public void run()
  {
    // DisplayCutout exists only from API 28. Below that, and when the insets are still null,
    // blackZone keeps its current visibility.
    if (Build.VERSION.SDK_INT >= 28)
    {
      WindowInsets localWindowInsets = this.view.getRootWindowInsets();
      if (localWindowInsets != null)
      {
        DisplayCutout localDisplayCutout = localWindowInsets.getDisplayCutout();
        if (localDisplayCutout != null)
        {
          Logger2.log("LandWindow", "displayCutout getSafeInsetTop", new Object[] { Integer.valueOf(localDisplayCutout.getSafeInsetLeft()), Integer.valueOf(localDisplayCutout.getSafeInsetRight()) });
          // Only the left safe inset decides. A cutout on the right alone, or no cutout at all,
          // hides blackZone.
          if (localDisplayCutout.getSafeInsetLeft() > 0)
          {
            this.dialog.blackZone.setVisibility(View.VISIBLE);
            return;
          }
          this.dialog.blackZone.setVisibility(View.GONE);
          return;
        }
        this.dialog.blackZone.setVisibility(View.GONE);
      }
    }
  }
}
