/*
 * Dialog that collects a phone number and a verification code and binds the phone to the current
 * session's account. onShown looks up the views, picks the heading pair from isPaid and wires the
 * listeners. The send-code link goes through onClick to sendVerifyCode, while the OK button and
 * the keyboard Done action both call submitBind, which validates the input and then calls
 * bindPhone. A successful bind sets is_bound_phone in SessionStore, and PhoneBoundMgr.isPhoneBound
 * reads that flag to stop further prompts.
 */
package com.weldeno.moduel.bindphone;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.CommonUtils;
import com.weldeno.util.InputValidator;
import com.weldeno.util.NetworkUtil2;
import com.weldeno.util.ViewUtil;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleText;

    private TextView subtitleText;

    TextView tipText;

    private EditText phoneEdit;

    private EditText codeEdit;

    /**
     * Set at construction and false with the one-argument constructor; it switches both the
     * heading text and the source tag sent with the bind request ("afterpay" versus "newaccount").
     */
    private boolean isPaid;

    public BindPhoneDialog(Activity activity) {
        super(activity);
    }

    public BindPhoneDialog(Activity activity, boolean showPaidPrompt) {
        super(activity);
        this.isPaid = showPaidPrompt;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogPhoneBound;
    }

    /**
     * The views are looked up only here, so every view field stays null until the dialog has been
     * shown.
     */
    @Override
    public void onShown() {
        titleText = (TextView)findViewById(IdRes.dialogAlertContent);
        subtitleText = (TextView)findViewById(IdRes.dialogPhoneDes);
        if (isPaid) {
            titleText.setText("支付成功");
            subtitleText.setText("为确保您的账号安全,请立即绑定手机");
        } else {
            titleText.setText("绑定手机");
            subtitleText.setText("绑定手机后您的账号更安全");
        }
        tipText = (TextView)findViewById(IdRes.dialogSendmsg);
        phoneEdit = (EditText)findViewById(IdRes.dialogPhoneNumber);
        codeEdit = (EditText)findViewById(IdRes.dialogVerificationCode);
        tipText.setOnClickListener(this);

        // codeEdit is registered with this listener too, but onClick acts only on tipText, so
        // tapping the code field adds no behaviour.
        codeEdit.setOnClickListener(this);
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitBind();
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs after submitBind.
                return false;
            }
        });
        findViewById(IdRes.dialogAlertOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });
        // Skipping closes the dialog without binding and leaves is_bound_phone untouched.
        findViewById(IdRes.dialogPhoneBoundJump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The phone is checked before the code, so when both fields are wrong only the phone toast
     * appears; the keyboard is hidden only after both checks pass.
     */
    final void submitBind() {
        final String phone = phoneEdit.getText().toString().trim();
        if (!InputValidator.isPhoneNumber(phone)) {
            ToastUtil2.show(activity, "请输入正确的手机号码");
            return;
        }
        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.show(activity, "请输入验证码");
            return;
        } else {
            CommonUtils.hideSoftInput(activity.getApplicationContext(), codeEdit);
            bindPhone(code, phone);
        }
    }

    @Override
    public void onClick(View v) {
        // Empty and malformed numbers get different toasts here, while submitBind shows the
        // malformed-number message in both cases.
        if (v == tipText) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.show(activity, "请输入手机号码");
            } else if (!InputValidator.isPhoneNumber(phone)) {
                ToastUtil2.show(activity, "请输入正确的手机号码");
            } else {
                sendVerifyCode(phone);
            }
        }
    }

    /**
     * The loading overlay is dismissed in both callbacks, but only onSuccess records the binding
     * and closes this dialog, so after a failure the user can correct the input and retry.
     */
    private void bindPhone(String code, String phone) {
        LoadingDialog2.show(activity);
        AccountApi.sendBindVerifyCode(code, phone, isPaid ? "afterpay" : "newaccount", new HttpCallback<String>() {
            @Override
            public void onSuccess(String t) {
                LoadingDialog2.dismiss();
                markPhoneBound();
                dismiss();
                ToastUtil2.show(activity, "绑定成功");
            }

            @Override
            public void onFailure(int errorType, String error) {
                LoadingDialog2.dismiss();
                ToastUtil2.show(activity, "绑定失败：" + error);
            }
        });
    }

    final void markPhoneBound() {
        SessionStore.getInstance().putProperty("is_bound_phone", true);
    }

    /**
     * Offline devices get a toast and no request is made. Otherwise VerifyCodeDialog performs the
     * send, and its callbacks pass tipText to ViewUtil.checkClickInterval with 5000 after a
     * success and 3000 after a failure.
     */
    private void sendVerifyCode(String phone) {
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtil2.show(activity, "请检查您当前的网络");
            return;
        } else {
            VerifyCodeDialog dialog = new VerifyCodeDialog(activity, phone, 2, new HttpCallback<String>() {
                @Override
                public void onSuccess(String t) {
                    ViewUtil.checkClickInterval(tipText, 5000, "亲 不要频繁发送哟");
                }

                @Override
                public void onFailure(int errorType, String error) {
                    ViewUtil.checkClickInterval(tipText, 3000, "亲 不要频繁发送哟");
                }

            });
            dialog.request();
        }
    }

}
