/*
 * Turns ListView scroll callbacks into an estimated pixel offset from the top of the list and
 * hands it to the subclass's onOffsetChanged. Row heights are remembered per adapter position the
 * first time each row shows up as the top visible child, and the estimate is built from those
 * heights.
 */
package com.weldeno.moduel.window;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public abstract class ListScrollOffsetListener
  implements AbsListView.OnScrollListener
{
  private ListView listView;
  /**
   * Maps adapter position to the height measured when that row was first the top child; an entry
   * is never updated once stored.
   */
  private Map<Integer, Integer> scrollHeights = new HashMap<>();
  
  public ListScrollOffsetListener(ListView paramListView)
  {
    this.listView = paramListView;
  }
  
  // Estimates the scrolled distance from the average height of the rows measured so far
  private int computeOffset(int paramInt, View paramView)
  {
    int i = 0;
    int j = 0;
    // Sums the known heights of rows 0 through the first visible row, counting how many of them
    // are known.
    for (int k = 0; k <= paramInt; k++)
    {
      Integer localInteger = this.scrollHeights.get(Integer.valueOf(k));
      if (localInteger != null)
      {
        j += localInteger.intValue();
        i++;
      }
    }
    if (i == 0) {
      return 0;
    }
    // Rows not yet measured are assumed to be the average height, which uses integer division.
    // Subtracting the top child's bottom leaves the part scrolled off. Example: position 2, known
    // heights 100 and 120 gives 110*1+220 = 330, and a bottom at 60 gives an offset of 270.
    return j / i * (paramInt + 1 - i) + j - paramView.getBottom();
  }
  
  protected abstract void onOffsetChanged(int paramInt);
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    View localView = this.listView.getChildAt(0);
    // With no child laid out there is nothing to measure, so no offset is reported.
    if (localView == null) {
      return;
    }
    if (!this.scrollHeights.containsKey(Integer.valueOf(paramInt1))) {
      this.scrollHeights.put(Integer.valueOf(paramInt1), Integer.valueOf(localView.getHeight()));
    }
    onOffsetChanged(computeOffset(paramInt1, localView));
  }
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
}
