/*
 * Keeps the dialog's indicator moving with the tab list by shifting it up by however far the list
 * has scrolled since the last callback. The last offset is stored in the dialog's dragOffset
 * field.
 */
package com.weldeno.moduel.window;

import android.widget.ListView;

class IndicatorScrollListener
  extends ListScrollOffsetListener
{
  final LandWindowDialog dialog;
  
  IndicatorScrollListener(LandWindowDialog paramLandWindowDialog, ListView paramListView)
  {
    super(paramListView);
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  protected void onOffsetChanged(int paramInt)
  {
    float f = this.dialog.indicator.getTranslationY();
    // A dragOffset of zero counts as no earlier offset, so the whole new offset is applied.
    // Example: offset 30 moves the indicator up 30; a later offset of 50 moves it up only 20 more.
    if (this.dialog.dragOffset == 0.0F)
    {
      this.dialog.indicator.setTranslationY(f - paramInt);
      this.dialog.dragOffset = paramInt;
      return;
    }
    this.dialog.indicator.setTranslationY(f - (paramInt - this.dialog.dragOffset));
    this.dialog.dragOffset = paramInt;
  }
}
