/*
 * Shows a welcome dialog with a spinner and the stored account, then signs that account in after a
 * two-second delay unless the user presses the switch button first. The button and the delayed
 * task race on loginStarted and canAutoLogin. Both are settled while holding the dialog's own
 * lock, so only one of them proceeds. On success the dialog closes and reports through
 * LoginDialogBase. On failure, or when the user switches, the normal login dialog is shown
 * instead.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.core.SessionStore;
import com.weldeno.cache.ProductInfo;
import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.moduel.login2.AutoLoginRequest;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDrawable;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.ViewUtil;

public class AutoLoginDialog extends LoginDialogBase implements LoginCallback {
    /**
     * Set once the user has chosen to switch accounts, so the delayed task then skips the
     * automatic login.
     */
    boolean loginStarted = false;

    private ImageView loadingIcon;
    private LoadingDrawable loadingDrawable;
    private TextView welcomeText;
    TextView loginButton;
    /**
     * Cleared when the automatic login begins, so a later button press only dismisses the dialog
     * and opens nothing.
     */
    boolean canAutoLogin = true;

    public AutoLoginDialog(Activity activity) {
        super(activity, LoginType.AUTO);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogAutoLogin;
    }

    @Override
    protected void onShown() {
        this.loadingIcon = (ImageView) findViewById(IdRes.dialogAutoImg);
        this.loadingDrawable = new LoadingDrawable(activity, this.loadingIcon);
        this.loadingDrawable.setMode(0);
        int color1 = -16600149;
        this.loadingDrawable.setColors(new int[]{color1});
        int radius = ViewUtil.dpToPx(activity, 40);
        int width = ViewUtil.dpToPx(activity, 2);
        // Passes the 40dp value twice, half of it, and the 2dp width; at density 3 these are 120,
        // 120, 60 and 6 pixels.
        this.loadingDrawable.setSize(radius, radius, radius / 2, width);
        this.loadingIcon.setImageDrawable(this.loadingDrawable);
        this.loadingDrawable.setRotation(0.25F);
        this.loadingDrawable.setTrim(0.0F, 0.8F);
        this.loadingDrawable.setAlpha(255);
        this.loadingDrawable.start();
        this.loginButton = (TextView) findViewById(IdRes.dialogChangeUser);
        this.welcomeText = (TextView) findViewById(IdRes.dialogUsername);
        this.loginButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The lock makes the button and the delayed task decide one at a time, so a switch
                // and an automatic login cannot both start.
                synchronized (AutoLoginDialog.this) {
                    if (AutoLoginDialog.this.canAutoLogin) {
                        AutoLoginDialog.this.loginStarted = true;
                        AutoLoginDialog.this.showNextDialog();
                    }
                }

            }
        });
        // A current account must be stored, or reading productCode fails; productCode is shown as
        // the account and also passed to startLogin.
        final ProductInfo productInfo = SessionStore.getInstance().getCurrentAccount();
        final String account = productInfo.productCode;

        this.welcomeText.setText("欢迎回来, " + account);
        this.welcomeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlocked check as a fast exit; the value is checked again under the lock because
                // the button may have changed it meanwhile.
                if (!loginStarted) {
                    synchronized (AutoLoginDialog.this) {
                        if (!AutoLoginDialog.this.loginStarted) {
                            // Cleared before the finishing check, so even when the activity is
                            // closing the button can no longer open the normal login.
                            canAutoLogin = false;
                            if (activity.isFinishing()) {
                                return;
                            }

                            loginButton.setEnabled(false);
                            loginButton.setText("登录中...");

                            // productDesc is passed in the password slot and productName in the
                            // product slot, which picks the request type.
                            startLogin(account, productInfo.productDesc, productInfo.productName);
                        }
                    }
                }
            }
        }, 2000L);
    }

    /**
     * An empty or null product sends an AutoLoginRequest with the account and password; any other
     * product sends a NormalLoginRequest built with true, using the account and product and
     * ignoring the password.
     */
    final void startLogin(String account, String password, String product) {
        if (TextUtils.isEmpty(product)) {
            AutoLoginRequest autoRequest = new AutoLoginRequest(this);
            autoRequest.setCredentials(account, password);
            autoRequest.execute();
        } else {
            NormalLoginRequest normalRequest = new NormalLoginRequest(true, this);
            normalRequest.setCredentials(account, product);
            normalRequest.execute();
        }
    }

    final void showNextDialog() {
        // Records the switch through BuryManager, then opens a fresh normal login dialog.
        BuryManager.callLoginFromAuto();
        LoginHelper.createNormalLogin(activity).show();
    }

    @Override
    public void onLoginSuccess() {
        dismiss();
        onLoginSuccess2();
    }

    @Override
    public void onFailure(int code, String message) {
        // The toast appears only for a non-empty message, but the dialog always closes and falls
        // back to normal login.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil2.show(activity, message);
        }
        dismiss();
        showNextDialog();
    }


}
