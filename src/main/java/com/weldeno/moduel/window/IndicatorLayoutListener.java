/*
 * Places the dialog's indicator 13dp above the top of tabListView once the first layout pass has
 * given the list a position. It then unregisters itself, so later layouts leave the indicator to
 * the scroll listener.
 */
package com.weldeno.moduel.window;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.weldeno.util.ViewUtil;

class IndicatorLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final LandWindowDialog dialog;
  
  IndicatorLayoutListener(LandWindowDialog paramLandWindowDialog)
  {
    this.dialog = paramLandWindowDialog;
  }
  
  @Override
  public void onGlobalLayout()
  {
    float f1 = this.dialog.tabListView.getY();
    float f2 = ViewUtil.dpToPx(this.dialog.context, 13);
    this.dialog.indicator.setTranslationY(f1 - f2);
    // removeOnGlobalLayoutListener was added in API 16; older versions only have the deprecated
    // removeGlobalOnLayoutListener.
    if (Build.VERSION.SDK_INT >= 16)
    {
      this.dialog.tabListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      return;
    }
    this.dialog.tabListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
