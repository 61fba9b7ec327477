/*
 * Runs a two-step wallet enrolment inside a dialog and can then pay the order through it.
 * setOrderData must be called before the dialog is shown, because onShown prefills the form from
 * the identity fields it parsed. The first confirm posts the identity form to quickApply; on
 * success it stores a transaction number and switches to the code layout. The second confirm posts
 * that number with the typed code to quickSign. A successful sign dismisses this dialog and asks
 * whether to continue with quickPay, and the outcomes that end the flow report to the PayCallBack
 * set through setCallback.
 */
package com.weldeno.moduel.h5pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldeno.api.PayCallBack;
import com.weldeno.async.BaseDialog;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

import org.json.JSONObject;

public class DigitalWalletDialog extends BaseDialog {

    private static final String TAG = "AlipayH5Dialog";

    String orderNo;
    PayCallBack callback;

    EditText nameInput;
    EditText cardNoInput;
    EditText cardTypeInput;
    EditText phoneInput;
    EditText codeInput;
    Button confirmButton;
    Button cancelButton;

    View formLayout;
    View resultLayout;
    View backView;
    /**
     * Starts out empty. When it is null or empty, the apply prompt opens a fixed page instead.
     */
    String helpUrl = "";

    String mobile;
    String realName;
    String idType;
    String idCard;


    public DigitalWalletDialog(Activity activity, String helpUrl) {
        super(activity);
        this.helpUrl = helpUrl;
    }

    public void setOrderData(String orderNo, JSONObject orderInfo) {
        this.orderNo = orderNo;
        // The id type is always preset. The other identity fields are filled only when
        // identity_info holds a JSON object string: a missing key gives an empty string, and text
        // that fails to parse leaves the fields unchanged.
        idType = "身份证";
        String str = orderInfo.optString("identity_info");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject object = new JSONObject(str);
                realName = object.optString("real_name");
                idCard = object.optString("id_card");
                mobile = object.optString("mobile");
            } catch (Exception e) {
            }
        }
    }

    public void setCallback(PayCallBack callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayoutResId("ch_dialog_digital_rmb_pay");
    }

    /**
     * Reports to the callback if there is one, and dismisses only while the dialog is showing.
     * Because of this, calling it after the dialog has closed still delivers the result.
     */
    final void finishPayment(boolean success) {
        if (callback != null) {
            if (success) {
                callback.success(orderNo);
            } else {
                callback.failed("支付未完成");
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onShown() {
        formLayout = findViewById(IdRes.getIdResId("layout1"));
        resultLayout = findViewById(IdRes.getIdResId("layout2"));
        backView = findViewById(IdRes.getIdResId("viewBack"));
        // Back returns from the code step to the form and clears the code field.
        backView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                formLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                codeInput.setText("");
                backView.setVisibility(View.GONE);
            }
        });
        nameInput = (EditText) findViewById(IdRes.getIdResId("edit_name"));
        cardNoInput = (EditText) findViewById(IdRes.getIdResId("edit_cart_number"));
        cardTypeInput = (EditText) findViewById(IdRes.getIdResId("edit_card_type"));
        phoneInput = (EditText) findViewById(IdRes.getIdResId("edit_phone"));
        codeInput = (EditText) findViewById(IdRes.getIdResId("edit_code"));

        // Prefilled values stay editable, and the submit handler reads whatever the fields hold at
        // click time.
        if (!TextUtils.isEmpty(realName)) {
            nameInput.setText(realName);
        }
        if (!TextUtils.isEmpty(idCard)) {
            cardNoInput.setText(idCard);
        }
        if (!TextUtils.isEmpty(idType)) {
            cardTypeInput.setText(idType);
        }
        if (!TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
        }

        confirmButton = (Button) findViewById(IdRes.getIdResId("ch_dialog_auth_ok"));
        confirmButton.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                // first step submits the identity form, second step submits the sms code
                if (formLayout.getVisibility() == View.VISIBLE) {
                    String name = nameInput.getText().toString().trim();
                    String cardNo = cardNoInput.getText().toString().trim();
                    String cardType = cardTypeInput.getText().toString().trim();
                    String phone = phoneInput.getText().toString().trim();
                    // All four trimmed fields must be non-empty, so a field holding only spaces is
                    // rejected.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardType)
                            || TextUtils.isEmpty(phone)) {
                        ToastUtil2.show(getContext(), "输入不能为空");
                        return;
                    }
                    submitApply(name, cardNo, cardType, phone);
                } else {
                    String code = codeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil2.show(getContext(), "输入不能为空");
                        return;
                    }
                    // The phone is read from the hidden form field, which still holds the number
                    // submitted in the first step.
                    String phoneNo = phoneInput.getText().toString().trim();
                    submitSign(phoneNo, code);
                }
            }
        });
        cancelButton = (Button) findViewById(IdRes.getIdResId("ch_dialog_auth_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the flow as unpaid through finishPayment.
                finishPayment(false);
            }
        });
    }

    /**
     * Set by a successful quickApply and sent with quickSign. It stays null until the first
     * successful apply.
     */
    String merTranNo;

    final void submitApply(String name, String clientCardNo, String cardType, String phoneNo) {
        // The loading indicator is hidden again in both the success and the failure callback.
        LoadingDialog2.show(activity);
        HttpRequest2 request = new HttpRequest2();
        request.setPath("digitalwallet/quickApply");
        request.addCommonParams();
        request.addDeviceParams();
        request.addGameParams();
        request.addUserParams();
        request.setFlags(true, false);
        request.addExtraParams();
        request.addParam("mobile_no", phoneNo);
        request.addParam("cert_no", clientCardNo);
        request.addParam("cus_name", name);
        HttpClient2.post(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog2.hide();
                ToastUtil2.show(activity, "提交成功");
                if (data != null) {
                    data.optString("bank_serial_no");
                    // merTranNo is what submitSign sends later. With a null response the layout
                    // still switches, but merTranNo keeps its earlier value.
                    merTranNo = data.optString("mer_msg_tran_no");
                }
                resultLayout.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LoadingDialog2.hide();
                // A failure code of 455 leads to the wallet-apply prompt; any other code shows the
                // server message as a toast.
                if (errorCode == 455) {
                    showApplyPrompt();
                } else {
                    ToastUtil2.show(activity, message);
                }
            }
        });
    }

    final void showApplyPrompt() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show();
        confirmDialog.setMessage("未查询到您的数字人民币钱包，是否前往申请？");
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton("申请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // An empty or null helpUrl falls back to a fixed page.
                if (TextUtils.isEmpty(helpUrl)) {
                    WebActivity.launch(activity, "https://crsp.bankcomm.com/services/bdapm/resources/bdapm-ifsp/index.html#/mobileForm?productId=NVZZZXVBTL");
                } else {
                    WebActivity.launch(activity, helpUrl);
                }
            }
        });
    }

    private void submitSign(String phoneNo, String authCode) {
        LoadingDialog2.show(activity);
        HttpRequest2 request = new HttpRequest2();
        request.setPath("digitalwallet/quickSign");
        request.addCommonParams();
        request.addDeviceParams();
        request.addGameParams();
        request.addUserParams();
        request.setFlags(true, false);
        request.addExtraParams();
        request.addParam("mobile_no", phoneNo);
        request.addParam("mer_msg_tran_no", merTranNo);
        request.addParam("sign_msg_text", authCode);
        HttpClient2.post(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog2.hide();
                // This dialog is dismissed before the question is asked. When the negative button
                // later calls finishPayment, isShowing is false, so it only reports the failure.
                dismiss();
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.show();
                confirmDialog.setMessage("申请成功！是否继续使用数字人民币完成支付？");
                confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        finishPayment(false);
                    }
                });
                confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // Payment continues from the confirm dialog without reopening this one,
                        // using this dialog's order number and callback.
                        quickPay(activity, orderNo, callback);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LoadingDialog2.hide();
                ToastUtil2.show(activity, message);
            }
        });
    }

    /**
     * Posts only the order number along with the shared parameter sets, and relays the result to
     * the given callback. Unlike finishPayment, it passes the server message on failure.
     */
    final void quickPay(Activity activity, String orderNo, PayCallBack callback) {
        LoadingDialog2.show(activity);
        HttpRequest2 request = new HttpRequest2();
        request.setPath("digitalwallet/quickPay");
        request.addCommonParams();
        request.addDeviceParams();
        request.addGameParams();
        request.addUserParams();
        request.setFlags(true, false);
        request.addExtraParams();
        request.addParam("sdk_orderno", orderNo);
        HttpClient2.post(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog2.hide();
                callback.success(orderNo);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LoadingDialog2.hide();
                callback.failed(message);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Logs every dismissal, including those from finishPayment and the one after a successful
        // sign.
        Logger2.log(TAG, "dismiss");
    }

}
