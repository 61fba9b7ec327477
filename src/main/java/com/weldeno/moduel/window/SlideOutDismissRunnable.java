/*
 * A Runnable that dismisses the given LandWindowDialog when run, so the dismissal can be posted or
 * delayed.
 */
package com.weldeno.moduel.window;

class SlideOutDismissRunnable
  implements Runnable
{
  final LandWindowDialog dialog;
  
  SlideOutDismissRunnable(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void run()
  {
    this.dialog.dismiss();
  }
}
