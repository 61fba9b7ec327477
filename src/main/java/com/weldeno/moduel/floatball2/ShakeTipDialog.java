/*
 * Full-screen tip dialog that flips an image between two drawables every 800 ms, offers a toggle
 * checkbox, and runs a confirm or cancel Runnable after the matching button closes it. show sizes
 * the window and then calls onShown, which finds the views and attaches the click handlers. The
 * animation starts on the first window focus and stops once onDismissed sets stopped. On any
 * dismissal the checkbox state is saved per user under "ch_shake_tip_ignore" plus the user id.
 */
package com.weldeno.moduel.floatball2;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionStore;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.PluginPrefs;

public class ShakeTipDialog extends BaseDialog {
   Runnable onCancel;
   View okButton;
   View cancelButton;
   View checkLayout;
   View checkBox;
   Runnable onConfirm;
   /**
    * Guards against starting a second animation loop when the window regains focus.
    */
   boolean focusHandled;
   /**
    * Read at each animation step, so a step already posted when the dialog closes exits without
    * redrawing or rescheduling.
    */
   boolean stopped;
   ImageView shakeImage;
   boolean imageUp;
   boolean checked = false;
   /**
    * Each step swaps the image to whichever drawable was not shown last and posts itself again
    * through startShakeAnim; for example, with imageUp false it shows the up image and sets
    * imageUp to true.
    */
   Runnable shakeAnimation = new Runnable() {
      @Override
      public void run() {
         if (!ShakeTipDialog.this.stopped) {
            if (!ShakeTipDialog.this.imageUp) {
               ShakeTipDialog.this.imageUp = true;
               ShakeTipDialog.this.shakeImage.setImageResource(DrawableRes.getDrawableResId("ch_dialog_shake_up"));
            } else {
               ShakeTipDialog.this.imageUp = false;
               ShakeTipDialog.this.shakeImage.setImageResource(DrawableRes.getDrawableResId("ch_dialog_shake_down"));
            }

            ShakeTipDialog.this.startShakeAnim();
         }
      }
   };

   public ShakeTipDialog(Activity context) {
      super(context);
   }

   @Override
   public void show() {
      super.show();
      Window win = this.getWindow();
      win.clearFlags(132096);
      win.addFlags(1026);
      win.setLayout(-1, -1);
      win.setWindowAnimations(android.R.style.Animation_Dialog);
      win.setAttributes(win.getAttributes());
      this.onShown();
   }

   /**
    * Either Runnable may be null; the buttons read these fields at click time, so calling this
    * before or after show works the same.
    */
   public void setCallbacks(Runnable onConfirm, Runnable onCancel) {
      this.onConfirm = onConfirm;
      this.onCancel = onCancel;
   }

   @Override
   protected void onShown() {
      super.onShown();
      this.checkLayout = this.findViewById(IdRes.getIdResId("ch_cbx_layout"));
      this.checkBox = this.findViewById(IdRes.getIdResId("ch_cbx"));
      this.shakeImage = (ImageView)this.findViewById(IdRes.getIdResId("ch_view_img"));
      this.checkLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The drawable is switched before checked flips: starting from false, the first tap
            // shows ch_check_p and makes checked true.
            if (ShakeTipDialog.this.checked) {
               ShakeTipDialog.this.checkBox.setBackgroundResource(DrawableRes.getDrawableResId("ch_check_n"));
            } else {
               ShakeTipDialog.this.checkBox.setBackgroundResource(DrawableRes.getDrawableResId("ch_check_p"));
            }

            ShakeTipDialog.this.checked = !ShakeTipDialog.this.checked;
         }
      });
      this.cancelButton = this.findViewById(IdRes.getIdResId("ch_dialog_auth_cancel"));
      this.cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Both buttons dismiss first and then run their callback only if one was set.
            ShakeTipDialog.this.dismiss();
            if (ShakeTipDialog.this.onCancel != null) {
               ShakeTipDialog.this.onCancel.run();
            }

         }
      });
      this.okButton = this.findViewById(IdRes.getIdResId("ch_dialog_auth_ok"));
      this.okButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ShakeTipDialog.this.dismiss();
            if (ShakeTipDialog.this.onConfirm != null) {
               ShakeTipDialog.this.onConfirm.run();
            }

         }
      });
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus && !this.focusHandled) {
         this.focusHandled = true;
         // startShakeAnim needs shakeImage, which onShown assigned when show ran.
         this.startShakeAnim();
      }

   }

   final void startShakeAnim() {
      this.shakeImage.postDelayed(this.shakeAnimation, 800L);
   }

   @Override
   public int getLayoutId() {
      return LayoutRes.getLayoutResId("ch_dialog_shake_tip");
   }

   @Override
   protected void onDismissed() {
      super.onDismissed();
      this.stopped = true;
      // Saved whichever button closed the dialog, and on any other dismissal too; the key includes
      // the user id, so each user keeps a separate setting.
      PluginPrefs.putBoolean(this.getContext(), "ch_shake_tip_ignore" + SessionStore.getInstance().getUserId(), this.checked);
   }
}
