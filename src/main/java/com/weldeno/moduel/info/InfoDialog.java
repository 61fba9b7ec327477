/*
 * A cancelable dialog with confirm and cancel buttons, a logo image and a text view that acts as a
 * hidden tap target. Views are looked up only in onShown, which then binds this class as their
 * click listener and loads the logo from a URL saved in preferences. onClick routes by view
 * identity. Confirm sends a user logout request, dismisses the dialog and then runs the caller's
 * callback. The logo opens a web page dialog, and five quick taps on the text show the debug info.
 */
package com.weldeno.moduel.info;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.ImageLoader;

public class InfoDialog extends BaseDialog implements View.OnClickListener {

    private Button confirmButton, cancelButton;
    private ImageView logoImage;
    private TextView debugTrigger;
    /**
     * Holds the last five tap times, oldest first; created on the first tap and set back to null
     * after the debug info is shown.
     */
    private long[] tapTimes;
    private Activity activity2;
    /**
     * May be null, which is checked before it is run.
     */
    private Runnable onConfirm;

    public InfoDialog(Activity activity, Runnable onConfirm) {
        super(activity);
        this.activity2 = activity;
        this.onConfirm = onConfirm;

        setCancelableFlag(true);
        setCanceledOnTouchOutsideFlag(true);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogLogout;
    }

    /**
     * The view fields stay null until this runs; since listeners are bound only here, onClick
     * cannot see an unset field.
     */
    @Override
    protected void onShown() {
        confirmButton = (Button) findViewById(IdRes.dialogLogoutContinueExit);
        cancelButton = (Button) findViewById(IdRes.dialogLogoutDownApp);
        logoImage = (ImageView) findViewById(IdRes.dialogLogoutAdImg);
        debugTrigger = (TextView) findViewById(IdRes.dialogLogoutTv);

        bindClickListeners();
        loadLogo();
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        debugTrigger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The logout request is sent first and the callback runs last, after the dialog is
        // dismissed.
        if (v == confirmButton) {
            LogoutApi.logoutUser();
            dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == logoImage) {
            WebDialogMgr.getInstance().showWebsite(activity2);
        } else if (v == debugTrigger) {
            countDebugTap();
        }
    }

    // five taps within 800 ms show the debug info
    private void countDebugTap() {
        try {
            if (tapTimes == null) {
                tapTimes = new long[5];
            }
            // Shifts every entry left by one, dropping the oldest, then stores the newest at the
            // end. Taps at 1000, 1150, 1300, 1450 and 1600 ms leave tapTimes[0] at 1000, which is
            // at least 1600 - 800 = 800, so the debug info shows. With fewer than five taps,
            // tapTimes[0] is still 0 and the check fails once uptime passes 800 ms.
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
            if (tapTimes[0] >= (SystemClock.uptimeMillis() - 800)) {
                // Resetting means the next trigger needs five fresh taps, not just one more.
                tapTimes = null;
                DebugInfo.showDebugInfo(activity2);
            }
        } catch (Exception e) {
        }
    }

    private void loadLogo() {
        String logoUrl = SdkPrefs.getAdUrl(activity2);
        // A null or empty URL hides the image, so it cannot be tapped to open the web page.
        if (!TextUtils.isEmpty(logoUrl)) {
            logoImage.setVisibility(View.VISIBLE);
            ImageLoader.load(logoImage, logoUrl, DrawableRes.dialogUpdateIcon);
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }
}
