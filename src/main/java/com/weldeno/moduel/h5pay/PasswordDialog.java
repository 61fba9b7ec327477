/*
 * Shows a six-digit payment password keypad in one of three modes and reports the result through a
 * PasswordCallback. Keypad taps append digits to digits and fill the matching dot. The sixth digit
 * triggers onPasswordComplete, which in set mode hands the password on, in confirm mode compares
 * it with the first entry and then saves it through PaymentApi, and in verify mode just returns
 * it. create chains a set-mode dialog into a new confirm dialog that carries the first password,
 * so the caller's onComplete fires only after the server save or a verify entry. Views are bound
 * in onShown, so anything that touches them must run after show().
 */
package com.weldeno.moduel.h5pay;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionState;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.payment.PaymentApi;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;

import org.json.JSONObject;

public class PasswordDialog extends BaseDialog {

    /**
     * Dot indicators keyed by position 0 to 5; the dot at index n is filled when the nth digit is
     * entered.
     */
    private SparseArray<ImageView> dotViews;

    // 用户输入的密码
    private SparseIntArray digits;

    private SparseArray<View> numberViews;

    private TextView titleText;

    private TextView submitText;

    // 密码对话框模式，设置，确认，校验
    private int passwordMode;

    private static final int MODE_SET = 0;

    private static final int MODE_CONFIRM = 1;

    private static final int MODE_VERIFY = 2;

    /**
     * Drawable shown in a filled dot; empty slots use resource 0, which clears the image.
     */
    private int dotColor;

    // 首次输入的密码，确认时用于比较
    private String password;

    /**
     * In confirm mode this must be called before the sixth digit is typed, or the comparison with
     * null fails and every entry counts as a mismatch.
     */
    public void setPassword(String value) {
        password = value;
    }

    /**
     * titleText is only assigned in onShown, so this works only after the dialog has been shown;
     * create calls it right after show().
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The dialog is widened from 320 to 480 while a session is logged in. The arrays are sized for
     * six digits and ten keys.
     */
    public PasswordDialog(Activity context, int mode) {
        super(context);
        int width = 320;
        if (SessionState.getInstance().isLoggedIn()) {
            width = 480;
        }

        setWidth(width);
        passwordMode = mode;

        dotViews = new SparseArray<>(6);
        digits = new SparseIntArray(6);
        numberViews = new SparseArray<>(10);

        dotColor = DrawableRes.shapePaySecurityBlackDot;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogPaySecuritySet;
    }


    /**
     * Resolves a view id from its resource name in the app package at runtime, so the dot and key
     * views can be looked up in a loop by numbered names.
     */
    protected <T extends View> T findViewByName(String name) {
        int viewId = this.activity.getResources().getIdentifier(name, "id", this.activity.getPackageName());
        return findViewById(viewId);
    }

    /**
     * Binds the views once the layout exists: six dots, ten digit keys, the delete key and the
     * close button. The close button dismisses the dialog before it reports onCancel.
     */
    @Override
    public void onShown() {
        submitText = (TextView) findViewById(IdRes.dialoogPaySecuritySetRetry);
        titleText = (TextView) findViewById(IdRes.dialoogPaySecuritySetTitle);

        for (int index=0; index<6; index++) {
            ImageView dotView = findViewByName("ch_dialoog_pay_security_set_dot_" + index);
            dotViews.put(index, dotView);
        }

        for (int i=0; i<10; i++) {
            // Copied into a final local so each anonymous listener captures its own digit rather
            // than the loop variable.
            final int digit = i;
            View container = findViewByName("ch_dialoog_pay_security_set_num_" + i);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDigit(digit);
                }
            });
            numberViews.put(i, container);
        }

        findViewById(IdRes.dialoogPaySecuritySetNumDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLastDigit();
            }
        });

        findViewById(IdRes.dialoogPaySecuritySetClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Removes the most recent digit and clears its dot. The retry button is also turned off, since
     * the input is no longer complete. With no digits entered, this only disables submit.
     */
    final void deleteLastDigit() {
        disableSubmit();

        int digitCount = digits.size();
        if (digitCount > 0) {
            digits.delete(digitCount - 1);
            dotViews.get(digitCount - 1).setImageResource(0);
        }
    }

    /**
     * Stores the digit at the next free position and fills its dot; taps beyond six digits are
     * ignored. When five digits were present before the call, this tap is the sixth: digitCount 5
     * stores key 5 and then calls onPasswordComplete.
     */
    private void addDigit(int digit) {
        int digitCount = digits.size();
        if (digitCount < 6) {
            digits.put(digitCount, digit);
            dotViews.get(digitCount).setImageResource(dotColor);
        }

        if (digitCount == 5) {
            onPasswordComplete();
        }
    }

    /**
     * Concatenates the six digits in position order, so taps 1,2,3,4,5,6 give "123456", then acts
     * by mode. It is also reached from the retry button after a failed save, with the same six
     * digits still stored.
     */
    final void onPasswordComplete() {
        StringBuilder pass = new StringBuilder();
        for (int i=0; i<6; i++) {
            pass.append(digits.get(i));
        }

        String s = pass.toString();
        if (passwordMode == MODE_SET) {
            dismiss();
            if (callback != null) {
                callback.onComplete(s);
            }
        } else if (passwordMode == MODE_CONFIRM) {
            // 判断是否相同
            if (!s.equals(password)) {
                // On a mismatch the user stays in this dialog and types again from an empty
                // keypad.
                ToastUtil2.show(activity, "请输入相同的支付密码");
                clearDigits();
            } else {
                verifyAndSet(s);
            }
        } else {
            finishWith(pass.toString());
        }
    }

    /**
     * Empties the stored digits and clears all six dots, so a fresh entry starts at position 0.
     */
    private void clearDigits() {
        digits.clear();
        for (int i=0; i<6; i++) {
            dotViews.get(i).setImageResource(0);
        }
    }

    /**
     * Receives the final result; create installs a wrapper here that forwards to the caller's
     * callback.
     */
    PasswordCallback callback;
    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    private void finishWith(String pass) {
        dismiss();
        if (callback != null) {
            callback.onComplete(pass);
        }
    }

    /**
     * Sends the confirmed password to the server while a loading indicator shows. On success the
     * dialog closes and reports the password. On failure the server message is shown, the dialog
     * stays open with its digits kept, and a submit button is offered to send them again.
     */
    private void verifyAndSet(final String pass) {
        LoadingDialog2.show(activity);
        PaymentApi.setPayPassword(getContext(), pass, new HttpCallback <JSONObject> () {
            @Override
            public void onSuccess(JSONObject response) {
                LoadingDialog2.hide();
                dismiss();
                ToastUtil2.show(getContext(), "支付密码设置成功");

                if (callback != null) {
                    callback.onComplete(pass);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LoadingDialog2.hide();
                ToastUtil2.show(getContext(), message);

                enableSubmit();
            }
        });
    }

    /**
     * Turns the retry text into a submit button that disables itself before re-running
     * onPasswordComplete, so one tap sends one request.
     */
    final void enableSubmit() {
        submitText.setText("提交");
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableSubmit();
                onPasswordComplete();
            }
        });
    }

    /**
     * Blanks the retry text and removes its listener so it no longer responds to taps.
     */
    final void disableSubmit() {
        submitText.setText("");
        submitText.setOnClickListener(null);
    }

    /**
     * Public entry point that opens the dialog in verify mode and passes the entered password
     * straight to the callback.
     */
    public static void show3(Activity activity, PasswordCallback callback) {
        create(activity, callback, MODE_VERIFY);
    }

    /**
     * Builds and shows a dialog for the given mode. Its wrapper callback forwards cancels. In set
     * mode it opens a second, confirm-mode dialog seeded with the first password instead of
     * finishing; confirm and verify results go straight to the caller. The title is set after
     * show() because the title view is bound in onShown.
     */
    static PasswordDialog create(final Activity activity, final PasswordCallback callback, final int passwordMode) {
        PasswordDialog passwordDialog = new PasswordDialog(activity, passwordMode);
        passwordDialog.setCallback(new PasswordCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onComplete(String password) {
                if (passwordMode == MODE_SET) {
                    // 显示确认支付密码界面
                    create(activity, callback, MODE_CONFIRM).setPassword(password);
                } else {
                    if (callback != null) {
                        callback.onComplete(password);
                    }
                }
            }
        });


        passwordDialog.show();
        passwordDialog.setTitle(passwordMode == MODE_SET ? "设置支付密码" : (passwordMode == MODE_CONFIRM ? "确认支付密码" : "支付安全确认"));

        return passwordDialog;
    }
}
