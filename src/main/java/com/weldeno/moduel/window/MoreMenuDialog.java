/*
 * Builds a dropdown menu dialog anchored below a given view, with entries for settings, customer
 * service, phone binding and real-name authentication. Four constructor flags decide which
 * optional entries and red dots are shown. The actions come from setCallbacks, and each listener
 * reads its callback field at click time, so setCallbacks may be called any time before the user
 * taps. onCreate inflates the layout, applies the flags, wires the visible entries and then
 * positions the window from the anchor's on-screen location.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.floatball3.ClickThrottleListener;
import com.weldeno.util.ViewUtil;

public class MoreMenuDialog
  extends Dialog
{
  /**
   * The view the menu is placed relative to; it must already be laid out when onCreate runs, or
   * its location reads as zero.
   */
  View anchorView;
  View authLayout;
  View authRedDot;
  Runnable authCallback;
  Activity activity;
  View kfLayout;
  View kfRedDot;
  Runnable kfCallback;
  boolean hidePhone;
  boolean hideAuth;
  boolean showKf;
  boolean showKfRedDot;
  View phoneLayout;
  View phoneRedDot;
  Runnable phoneCallback;
  Runnable settingsCallback;
  View settingsLayout;
  
  /**
   * Flags in order: hide the phone entry, hide the auth entry, show the customer-service entry,
   * show that entry's red dot.
   */
  public MoreMenuDialog(@NonNull Activity paramActivity, View paramView, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    super(paramActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    this.activity = paramActivity;
    this.anchorView = paramView;
    this.hidePhone = paramBoolean1;
    this.hideAuth = paramBoolean2;
    this.showKf = paramBoolean3;
    this.showKfRedDot = paramBoolean4;
  }
  
  /**
   * Runnables in order: phone, auth, settings, customer service; any may be null, and its entry
   * then only closes the menu.
   */
  public void setCallbacks(Runnable paramRunnable1, Runnable paramRunnable2, Runnable paramRunnable3, Runnable paramRunnable4)
  {
    this.phoneCallback = paramRunnable1;
    this.authCallback = paramRunnable2;
    this.settingsCallback = paramRunnable3;
    this.kfCallback = paramRunnable4;
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    requestWindowFeature(1);
    View localView = View.inflate(this.activity, LayoutRes.getLayoutResId("ch_dialog_window_more_p"), null);
    this.authRedDot = localView.findViewById(IdRes.getIdResId("auth_red"));
    this.phoneRedDot = localView.findViewById(IdRes.getIdResId("phone_red"));
    this.kfRedDot = localView.findViewById(IdRes.getIdResId("kf_red"));
    this.kfLayout = localView.findViewById(IdRes.getIdResId("layout_kf"));
    this.phoneLayout = localView.findViewById(IdRes.getIdResId("layout_phone"));
    this.authLayout = localView.findViewById(IdRes.getIdResId("layout_auth"));
    this.settingsLayout = localView.findViewById(IdRes.getIdResId("layout_set"));
    // The settings entry is always present. Like every entry here it runs its callback first and
    // then closes the menu.
    this.settingsLayout.setOnClickListener(new ClickThrottleListener()
      {
        @Override
        public void onClicked(View paramAnonymousView)
        {
          if (MoreMenuDialog.this.settingsCallback != null) {
            MoreMenuDialog.this.settingsCallback.run();
          }
          MoreMenuDialog.this.dismiss();
        }
      });
    // kfRedDot is only touched when the entry is shown; once the whole entry is GONE, its dot is
    // hidden with it.
    if (this.showKf)
    {
      this.kfLayout.setVisibility(View.VISIBLE);
      this.kfLayout.setOnClickListener(new ClickThrottleListener()
        {
          @Override
          public void onClicked(View paramAnonymousView)
          {
            if (MoreMenuDialog.this.kfCallback != null) {
              MoreMenuDialog.this.kfCallback.run();
            }
            MoreMenuDialog.this.dismiss();
          }
        });
      if (this.showKfRedDot) {
        this.kfRedDot.setVisibility(View.VISIBLE);
      } else {
        this.kfRedDot.setVisibility(View.GONE);
      }
    }
    else
    {
      this.kfLayout.setVisibility(View.GONE);
    }
    if (this.hidePhone)
    {
      this.phoneLayout.setVisibility(View.GONE);
    }
    else
    {
      // The phone entry's red dot is always shown whenever the entry itself is shown; no flag
      // controls it.
      this.phoneRedDot.setVisibility(View.VISIBLE);
      this.phoneLayout.setVisibility(View.VISIBLE);
      this.phoneLayout.setOnClickListener(new ClickThrottleListener()
        {
          @Override
          public void onClicked(View paramAnonymousView)
          {
            if (MoreMenuDialog.this.phoneCallback != null) {
              MoreMenuDialog.this.phoneCallback.run();
            }
            MoreMenuDialog.this.dismiss();
          }
        });
    }
    if (this.hideAuth)
    {
      this.authLayout.setVisibility(View.GONE);
    }
    else
    {
      // The auth entry's red dot follows the same rule: visible whenever the entry is visible.
      this.authRedDot.setVisibility(View.VISIBLE);
      this.authLayout.setVisibility(View.VISIBLE);
      this.authLayout.setOnClickListener(new ClickThrottleListener()
        {
          @Override
          public void onClicked(View paramAnonymousView)
          {
            if (MoreMenuDialog.this.authCallback != null) {
              MoreMenuDialog.this.authCallback.run();
            }
            MoreMenuDialog.this.dismiss();
          }
        });
    }
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    int[] arrayOfInt = new int[2];
    this.anchorView.getLocationInWindow(arrayOfInt);
    Logger2.log("", "getLocationInWindow", new Object[] { Integer.valueOf(arrayOfInt[0]), Integer.valueOf(arrayOfInt[1]) });
    // getLocationOnScreen overwrites the array, so only the screen coordinates are used below; the
    // window coordinates are only logged.
    this.anchorView.getLocationOnScreen(arrayOfInt);
    Logger2.log("", "getLocationInWindow2", new Object[] { Integer.valueOf(arrayOfInt[0]), Integer.valueOf(arrayOfInt[1]) });
    // With gravity top-left, x and y are absolute offsets from the screen corner, so the menu
    // opens 2dp right of and 15dp below the anchor's top-left.
    localLayoutParams.x = (arrayOfInt[0] + ViewUtil.dpToPx(this.activity, 2));
    localLayoutParams.y = (arrayOfInt[1] + ViewUtil.dpToPx(this.activity, 15));
    // 51 is Gravity.TOP (48) combined with Gravity.LEFT (3).
    localLayoutParams.gravity = 51;
    localLayoutParams.width = ViewUtil.dpToPx(this.activity, 94);
    // -2 is LayoutParams.WRAP_CONTENT, so the height grows with however many entries stay visible.
    localLayoutParams.height = -2;
    setContentView(localView);
  }
}
