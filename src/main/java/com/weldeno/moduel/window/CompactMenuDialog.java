/*
 * Builds a small cancellable menu dialog with a customer-service entry and a settings entry,
 * pinned near the bottom-left of the screen. The caller passes in whether to show the
 * customer-service red dot and two optional actions. onCreate inflates the layout, wires both
 * entries, sizes and places the window, then starts the enter animation.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.weldeno.core.SessionState;
import com.weldeno.res.AnimRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.ViewUtil;

public class CompactMenuDialog
  extends Dialog
{
  Activity activity;
  Runnable onKfClick;
  Runnable onSettingsClick;
  boolean showKfRedDot;
  
  public CompactMenuDialog(@NonNull Activity paramActivity, boolean paramBoolean, Runnable paramRunnable1, Runnable paramRunnable2)
  {
    super(paramActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    this.activity = paramActivity;
    this.showKfRedDot = paramBoolean;
    this.onKfClick = paramRunnable1;
    this.onSettingsClick = paramRunnable2;
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
    requestWindowFeature(1);
    View localView = View.inflate(this.activity, LayoutRes.getLayoutResId("ch_dialog_window_menu_more_l"), null);
    if (this.showKfRedDot) {
      // The red dot is only ever made visible here, so with showKfRedDot false it keeps whatever
      // visibility the layout gives it.
      localView.findViewById(IdRes.getIdResId("kf_red")).setVisibility(View.VISIBLE);
    }
    localView.findViewById(IdRes.getIdResId("layout_kf")).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        // The menu closes before the action runs, so a screen the action opens is not hidden
        // behind it; a null action only closes the menu.
        CompactMenuDialog.this.dismiss();
        if (CompactMenuDialog.this.onKfClick != null) {
          CompactMenuDialog.this.onKfClick.run();
        }
      }
    });
    localView.findViewById(IdRes.getIdResId("layout_set")).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        CompactMenuDialog.this.dismiss();
        if (CompactMenuDialog.this.onSettingsClick != null) {
          CompactMenuDialog.this.onSettingsClick.run();
        }
      }
    });
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    // With gravity bottom-left, y is the distance up from the bottom edge and x the distance in
    // from the left, so these values are offsets from that corner.
    localLayoutParams.y = 86;
    // The menu sits 60dp in from the left when SessionState reports a changed account, otherwise
    // 40dp.
    if (SessionState.getInstance().isAccountChanged()) {
      localLayoutParams.x = ViewUtil.dpToPx(this.activity, 60);
    } else {
      localLayoutParams.x = ViewUtil.dpToPx(this.activity, 40);
    }
    localLayoutParams.width = ViewUtil.dpToPx(this.activity, 80);
    localLayoutParams.height = ViewUtil.dpToPx(this.activity, 60);
    // 83 is Gravity.BOTTOM (80) combined with Gravity.LEFT (3).
    localLayoutParams.gravity = 83;
    setContentView(localView);
    // The animation is attached after the view becomes the content, so it plays when the dialog
    // first draws.
    localView.setAnimation(AnimationUtils.loadAnimation(this.activity, AnimRes.floatDialogEnter));
  }
}
