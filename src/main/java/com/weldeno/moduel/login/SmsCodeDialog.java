/*
 * Collects a four-digit SMS code for a phone number and signs in with it. A hidden-cursor EditText
 * takes the typing, and four TextViews mirror its characters. Once four characters are present,
 * the keyboard hides and a verify or register request is sent, with this dialog as the
 * LoginCallback. A countdown measured from SessionState's active time allows a resend only after
 * 60 seconds. A successful resend resets that time. On success this dialog and its parent
 * LoginDialog close, and a PHONE login is reported.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.bindphone.SmsCodeSender;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.PhoneRegisterRequest;
import com.weldeno.moduel.login2.PhoneVerifyRequest;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.CommonUtils;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

/**
 * 短信验证码输入弹出框。
 */
public class SmsCodeDialog extends BaseDialog implements LoginCallback {

    String phoneNumber;
    LoginDialog parentDialog;
    /**
     * Only picks the first description text; requestSmsCode rewrites it later from the actual send
     * result.
     */
    boolean sent;

    EditText codeInput;
    TextView timerText;
    TextView resendText;
    TextView descText;
    View backButton;
    /**
     * Display cells, one per code digit; the EditText holds the real input.
     */
    TextView[] codeCells;

    public SmsCodeDialog(Activity activity, LoginDialog parentDialog, String phoneNumber, boolean sent) {
        super(activity);
        this.phoneNumber = phoneNumber;
        this.parentDialog = parentDialog;
        this.sent = sent;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_login_code");
    }

    @Override
    protected void onShown() {
        this.timerText = (TextView) findViewById(IdRes.getIdResId("viewTime"));
        this.resendText = (TextView) findViewById(IdRes.getIdResId("viewTimeDes"));
        this.backButton = findViewById(IdRes.getIdResId("viewBack"));
        this.backButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        this.descText = (TextView) findViewById(IdRes.getIdResId("viewDes"));

        if (this.sent) {
            this.descText.setText("短信验证码已发送至" + this.phoneNumber);
        } else {
            this.descText.setText("短信验证码未发送至" + this.phoneNumber);
        }

        // Fixed at four cells, matching the four-character limit used in afterTextChanged.
        this.codeCells = new TextView[4];
        this.codeCells[0] = (TextView) findViewById(IdRes.getIdResId("tv_0"));
        this.codeCells[1] = (TextView) findViewById(IdRes.getIdResId("tv_1"));
        this.codeCells[2] = (TextView) findViewById(IdRes.getIdResId("tv_2"));
        this.codeCells[3] = (TextView) findViewById(IdRes.getIdResId("tv_3"));
        this.codeInput = (EditText) findViewById(IdRes.getIdResId("edit_text_view"));
        // The cursor is hidden because input is shown only through the four cells.
        this.codeInput.setCursorVisible(false);
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed input longer than four is cut to its first four, e.g. "12345" shows and
                // verifies "1234"; the EditText itself keeps every character.
                String code = codeInput.getText().toString().trim();
                if (code.length() > 4) {
                    code = code.substring(0, 4);
                }

                // Verification runs on each text change that leaves four characters.
                if (code.length() == 4) {
                    CommonUtils.hideKeyboard(activity.getApplicationContext(), codeInput);
                    verifyCode(code);
                }

                // Fills cells left to right and blanks the rest, e.g. "12" gives "1", "2", "", "".
                for (int i = 0; i < 4; ++i) {
                    if (i < code.length()) {
                        codeCells[i].setText(String.valueOf(code.charAt(i)));
                    } else {
                        codeCells[i].setText("");
                    }
                }

            }
        });

        startCountdown();
    }

    /**
     * Elapsed seconds since the active time decide the state: above 59 a send button appears;
     * otherwise the remaining time shows and the method reschedules itself each second. For
     * example, 15 seconds elapsed shows "45s". It stops rescheduling once the dialog is no longer
     * showing.
     */
    final void startCountdown() {
        if (isShowing()) {
            int countdown = (int) ((System.currentTimeMillis() - SessionState.getInstance().getActiveTime()) / 1000L);
            if (countdown > 59) {
                this.resendText.setVisibility(View.GONE);
                this.timerText.setText("发送验证码");
                this.timerText.setOnClickListener(new ClickThrottleListener() {
                    @Override
                    public void onSafeClick(View v) {
                        requestSmsCode();
                    }
                });
            } else {
                this.resendText.setVisibility(View.VISIBLE);
                this.timerText.setText(60 - countdown + "s");
                this.timerText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCountdown();
                    }
                }, 1000L);
                // Replaces any earlier send listener, so taps during the countdown do nothing.
                this.timerText.setOnClickListener(new ClickThrottleListener() {
                    @Override
                    public void onSafeClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Records a bury event with code 2. Debug mode then sends a PhoneRegisterRequest and normal
     * mode a PhoneVerifyRequest, both showing a loading view and reporting back to this dialog.
     */
    private void verifyCode(String code) {
        LoginBuryReporter.reportLoginSuccess(this.activity, 2);
        if (SessionState.getInstance().isDebugMode()) {
            PhoneRegisterRequest request = new PhoneRegisterRequest(this);
            request.enableLoading();
            request.setPhoneAndCode(this.phoneNumber, code);
            request.execute();
        } else {
            PhoneVerifyRequest request = new PhoneVerifyRequest(this);
            request.enableLoading();
            request.setPhoneAndCode(this.phoneNumber, code);
            request.execute();
        }
    }

    /**
     * Asks SmsCodeSender for a new code for this number, passing 1; only the outcome's text and
     * countdown are handled here.
     */
    final void requestSmsCode() {
        SmsCodeSender task = new SmsCodeSender(this.activity, this.phoneNumber, 1, new HttpCallback<String>() {
            @Override
            public void onSuccess(String journalId) {
                // Resetting the active time before startCountdown makes the elapsed time 0, so the
                // timer restarts at "60s".
                SessionState.getInstance().updateActiveTime();
                descText.setText("短信验证码已发送至" + phoneNumber);
                startCountdown();
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed send leaves the active time and timer unchanged and only updates the
                // description.
                descText.setText("短信验证码未发送至" + phoneNumber);
            }
        });
        task.send();
    }

    @Override
    public void onLoginSuccess() {
        // The parent dialog closes first, then this one, and only then is the PHONE login
        // reported.
        parentDialog.dismiss();
        dismiss();
        SdkLifeCycle.getInstance().onLoginSuccess(activity, LoginType.PHONE);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil2.show(activity, message);
        }

        // The event is reported even when the message is empty or null, though the toast is shown
        // only for a non-empty message.
        SdkLifeCycle.getInstance().onEvent(message);
    }
}
