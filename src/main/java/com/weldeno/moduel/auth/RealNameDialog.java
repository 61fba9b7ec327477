/*
 * Shows a real-name tip built from AuthTipData and reports the user's choice through an optional
 * AuthCallback. Depending on dialogMode, the confirm button either opens the real-name web page or
 * just dismisses. When that page closes, its AuthWebClient calls back into onAuthResult. When
 * countdownSeconds is positive, checkCountdown relabels the confirm button each second and cancels
 * the dialog once the time runs out.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.dialog.RequestConfig;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

public class RealNameDialog extends BaseDialog {

    AuthTipData tipData;
    /**
     * Optional: every callback site checks it for null, so without one the dialog only dismisses.
     */
    AuthCallback authCallback;

    Button confirmButton;
    /**
     * Seconds already counted down; only checkCountdown advances it.
     */
    int elapsedSeconds;

    public RealNameDialog(Activity activity, AuthTipData tipData) {
        super(activity);
        this.tipData = tipData;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogAuthTip;
    }

    @Override
    protected void onShown() {

        if (!TextUtils.isEmpty(tipData.title))
            ((TextView) findViewById(IdRes.dialogAuthTitle)).setText(tipData.title);

        TextView authTitle2 = (TextView) findViewById(IdRes.dialogAuthTitle2);
        if (!TextUtils.isEmpty(tipData.subTitle))
        {
            authTitle2.setText(tipData.subTitle);
            authTitle2.setVisibility(View.VISIBLE);
        }
        else
            authTitle2.setVisibility(View.GONE);

        ((TextView) findViewById(IdRes.dialogAuthContent)).setText(tipData.message);

        findViewById(IdRes.dialogAuthDetail).setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                WebDialogMgr.getInstance().createPageDialog(activity, "https://passport-sdk.gamehub.example/sdk/smdesc").show();
            }
        });

        final Button btnCancel = (Button) findViewById(IdRes.dialogAuthCancel);
        View anchor = findViewById(IdRes.dialogAuthAnchor);
        confirmButton = (Button) findViewById(IdRes.dialogAuthOk);
        // With no cancel text, both the cancel button and the anchor view are hidden, leaving only
        // the confirm button.
        if (TextUtils.isEmpty(tipData.cancelText))
        {
            btnCancel.setVisibility(View.GONE);
            anchor.setVisibility(View.GONE);
        }
        else
        {
            btnCancel.setVisibility(View.VISIBLE);
            anchor.setVisibility(View.VISIBLE);
            btnCancel.setText(tipData.cancelText);
            btnCancel.setOnClickListener(new ClickThrottleListener() {
                @Override
                public void onSafeClick(View v) {
                    dismiss();
                    if (authCallback != null)
                    {
                        // buttonType 0 reports the cancel as an error with a fixed code and a null
                        // message. Any other buttonType reports a plain cancel.
                        if (tipData.buttonType == 0)
                            authCallback.onError(112233, null);
                        else
                            authCallback.onCancel();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(tipData.confirmText))
            confirmButton.setText(tipData.confirmText);

        confirmButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                // Mode 0 keeps this dialog open while the web page runs, because onAuthResult
                // closes it only on success. Modes 1 and 2 close it, and only mode 2 notifies the
                // callback. Any other value makes the button do nothing.
                switch (tipData.dialogMode)
                {
                    case 0:
                        requestRealName();
                        break;
                    case 1:
                        dismiss();
                        break;
                    case 2:
                        dismiss();
                        if (authCallback != null)
                            authCallback.onCancel();
                        break;
                }
            }
        });

        // From the first tick onward, the countdown label replaces any confirmText.
        if (tipData.countdownSeconds > 0)
            checkCountdown();
    }

    void checkCountdown() {
        // Trace for countdownSeconds 3: the first call only schedules a tick. Later ticks show 3,
        // 2, 1, 0 while elapsedSeconds climbs to 4. The check 4 > 3 then dismisses and cancels,
        // about four seconds after the dialog was shown.
        if (elapsedSeconds > tipData.countdownSeconds)
        {
            dismiss();
            if (authCallback != null)
                authCallback.onCancel();
        }
        else
        {
            // Posting on the button's own view runs each tick on the UI thread, one second apart.
            confirmButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmButton.setText("" + (tipData.countdownSeconds - elapsedSeconds) + "");
                    elapsedSeconds++;
                    checkCountdown();
                }
            }, 1000);
        }
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    void requestRealName() {
        String REAL_NAME_URL = "https://wap.gamehub.example/center/realName";

        RequestConfig config = new RequestConfig();
        config.url = REAL_NAME_URL;
        config.method = "get";
        // AuthWebClient, set as request source, supplies the page request and watches for the
        // success URL. Its onDestroyed is what delivers onAuthResult back here.
        RequestDialog dialog = WebDialogMgr.getInstance().createPageDialogFromConfig(activity, config);
        dialog.setRequestSource(new AuthWebClient(this));
        dialog.show();
    }

    void onAuthResult(boolean auth, boolean phoneBound, int isUnderAge) {
        // On failure this dialog stays open behind a toast, so the user can press confirm and open
        // the page again.
        if (auth)
        {
            dismiss();
            // Updates the shared LoginAuthData in SessionStore in place, so later readers see the
            // account as authenticated. underAgeStatus changes only when the page reported 1 or 2.
            LoginAuthData data = SessionStore.getInstance().getLoginAuthData();
            data.authenticated = true;
            if (isUnderAge != 0)
                data.underAgeStatus = isUnderAge;
            if (phoneBound)
                SessionStore.getInstance().putProperty("is_bound_phone", true);
            if (authCallback != null)
                authCallback.onSuccess();
        }
        else
            ToastUtil2.show(activity, "");
    }
}
