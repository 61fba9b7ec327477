package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldeno.cache.ProductInfo;
import com.weldeno.core.SessionState;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.bindphone.SmsCodeSender;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.moduel.dialog.RequestConfig;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.moduel.login2.NormalRegisterRequest;
import com.weldeno.moduel.login2.RegisterConfirmRequest;
import com.weldeno.moduel.login2.WeiboLoginRequest;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.CommonUtils;
import com.weldeno.util.InputValidator;
import com.weldeno.moduel.bury.BuryManager;

import java.util.List;

/**
 * 登录弹窗: 账号密码登录(NORMAL)、手机号验证码登录(PHONE)、账号注册(REGISTER) 三种模式。
 */
public class LoginDialog extends LoginDialogBase implements LoginCallback {

    EditText accountInput;
    EditText passwordInput;
    View submitButton;
    View clearIcon;

    private TextView titleText;
    private TextView accountLabel;
    private ImageView operateIcon;
    private View passwordLayout;
    private CheckBox agreementCheck;
    private TextView switchText;
    private View registerText;
    private View forgetText;
    private View accountRow;
    private PopupWindow accountPopup;

    public LoginDialog(Activity activity, LoginType loginType) {
        super(activity, loginType);
        setCancelableFlag(true);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialogLogin;
    }

    @Override
    protected void onShown() {
        titleText = (TextView) findViewById(IdRes.dialogLoginFunDes);
        accountLabel = (TextView) findViewById(IdRes.dialogLoginTvAccount);
        accountRow = findViewById(IdRes.dialogLoginAnchor);
        accountInput = (EditText) findViewById(IdRes.dialogLoginEditUser);
        clearIcon = findViewById(IdRes.dialogLoginDel);
        operateIcon = (ImageView) findViewById(IdRes.dialogLoginOperate);
        passwordLayout = findViewById(IdRes.dialogLoginLayoutMsg);
        passwordInput = (EditText) findViewById(IdRes.dialogLoginEditPwd);
        agreementCheck = (CheckBox) findViewById(IdRes.dialogLoginCbx);
        submitButton = findViewById(IdRes.dialogLoginEntergame);
        forgetText = findViewById(IdRes.dialogLoginForget);
        switchText = (TextView) findViewById(IdRes.dialogLoginOther);
        registerText = findViewById(IdRes.dialogLoginCustom);

        accountInput.setOnFocusChangeListener(new AccountFocusChangeListener(this));
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.setText("");
                passwordInput.setText("");
            }
        });
        operateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginType == LoginType.REGISTER) {
                    createAccount();
                } else {
                    showAccountList();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFindAccount();
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterMode();
            }
        });
        findViewById(IdRes.dialogLoginAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDialogMgr.getInstance().showUserProtocol(activity);
            }
        });
        findViewById(IdRes.dialogLoginOtherDes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiboLoginRequest request = new WeiboLoginRequest(LoginDialog.this);
                request.enableLoading();
                request.execute();
            }
        });

        if (loginType == LoginType.PHONE) {
            showPhoneMode();
        } else if (loginType == LoginType.REGISTER) {
            showRegisterMode();
        } else {
            showNormalMode();
        }
    }

    /**
     * 账号密码登录, 账号框填入最近登录的账号
     */
    final void showNormalMode() {
        loginType = LoginType.NORMAL;
        titleText.setText("账号登录");
        accountLabel.setText("账号");
        accountInput.setHint("请输入账号/手机号");
        passwordLayout.setVisibility(View.VISIBLE);
        forgetText.setVisibility(View.VISIBLE);
        registerText.setVisibility(View.VISIBLE);
        ((TextView) submitButton).setText("进入游戏");
        switchText.setText("手机号登录");
        switchText.setOnClickListener(new SwitchToPhoneLoginListener(this));

        List<ProductInfo> accounts = UserInfoManager.queryAll(activity);
        if (accounts != null && !accounts.isEmpty()) {
            operateIcon.setImageResource(DrawableRes.dialogRegisterPullDownLogo);
            operateIcon.setVisibility(View.VISIBLE);
            accountInput.setText(accounts.get(0).productCode);
            passwordInput.setText(accounts.get(0).productName);
        } else {
            operateIcon.setVisibility(View.GONE);
            accountInput.setText("");
            passwordInput.setText("");
        }
        clearIcon.setVisibility(View.GONE);
        updateSubmitButtonState();
    }

    /**
     * 手机号登录: 先发验证码, 再在 SmsCodeDialog 中输入
     */
    final void showPhoneMode() {
        loginType = LoginType.PHONE;
        titleText.setText("手机号登录");
        accountLabel.setText("手机号");
        accountInput.setHint("请输入手机号码");
        accountInput.setText("");
        passwordLayout.setVisibility(View.GONE);
        operateIcon.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
        forgetText.setVisibility(View.GONE);
        registerText.setVisibility(View.VISIBLE);
        ((TextView) submitButton).setText("获取验证码");
        switchText.setText("账号登录");
        switchText.setOnClickListener(new SwitchToAccountLoginListener(this));
        focusAccountField();
        updateSubmitButtonState();
    }

    /**
     * 注册: 账号由服务端生成(已生成过的沿用), 密码随机
     */
    final void showRegisterMode() {
        loginType = LoginType.REGISTER;
        titleText.setText("注册账号");
        accountLabel.setText("账号");
        accountInput.setHint("请输入5~12位账号");
        passwordLayout.setVisibility(View.VISIBLE);
        operateIcon.setImageResource(DrawableRes.iconRandom);
        operateIcon.setVisibility(View.VISIBLE);
        forgetText.setVisibility(View.GONE);
        registerText.setVisibility(View.GONE);
        ((TextView) submitButton).setText("注册并进入游戏");
        switchText.setText("账号登录");
        switchText.setOnClickListener(new SwitchToAccountLoginListener(this));

        String account = SessionState.getInstance().getToken();
        if (TextUtils.isEmpty(account)) {
            createAccount();
        } else {
            accountInput.setText(account);
            passwordInput.setText(CommonUtils.randomPassword());
            focusAccountField();
        }
    }

    final void createAccount() {
        LoadingDialog2.show(activity);
        // LoadingDialog2 全局唯一, AutoCreateAccountCallback 以其静态 dismiss() 关闭
        new AutoCreateAccountTask(new AutoCreateAccountCallback(this, null)).execute();
    }

    final void focusAccountField() {
        accountInput.requestFocus();
        accountInput.setSelection(accountInput.getText().length());
    }

    final void updateSubmitButtonState() {
        String account = accountInput.getText().toString().trim();
        if (loginType == LoginType.PHONE) {
            submitButton.setEnabled(InputValidator.isPhoneNumber(account));
        } else {
            submitButton.setEnabled(!TextUtils.isEmpty(account));
        }
    }

    final void submit() {
        if (!agreementCheck.isChecked()) {
            ToastUtil2.show(activity, "请同意用户协议与隐私政策");
            return;
        }
        BuryManager.callClickLogin();
        final String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        CommonUtils.hideKeyboard(activity.getApplicationContext(), accountInput);
        if (loginType == LoginType.PHONE) {
            if (!InputValidator.isPhoneNumber(account)) {
                ToastUtil2.show(activity, "请输入正确的手机号码");
                return;
            }
            LoginBuryReporter.reportLoginClick(activity, 2);
            new SmsCodeSender(activity, account, 1, new HttpCallback<String>() {
                @Override
                public void onSuccess(String userId) {
                    new SmsCodeDialog(activity, LoginDialog.this, account, true).show();
                }

                @Override
                public void onFailure(int code, String message) {
                    new SmsCodeDialog(activity, LoginDialog.this, account, false).show();
                }
            }).send();
        } else if (loginType == LoginType.REGISTER) {
            if (!InputValidator.isValidAccount(account)) {
                ToastUtil2.show(activity, "账号长度为5~12位");
            } else if (!InputValidator.isValidPassword(password)) {
                ToastUtil2.show(activity, "密码长度为6~16位");
            } else {
                LoginBuryReporter.reportLoginClick(activity, 3);
                if (SessionState.getInstance().isDebugMode()) {
                    NormalRegisterRequest request = new NormalRegisterRequest(this);
                    request.setRegistrationInfo(account, password, password);
                    request.enableLoading();
                    request.execute();
                } else {
                    RegisterConfirmRequest request = new RegisterConfirmRequest(this);
                    request.setRegistrationInfo(account, password, password);
                    request.enableLoading();
                    request.execute();
                }
            }
        } else {
            if (TextUtils.isEmpty(account)) {
                ToastUtil2.show(activity, "请输入账号");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil2.show(activity, "请输入密码");
            } else {
                LoginBuryReporter.reportLoginClick(activity, 3);
                NormalLoginRequest request = new NormalLoginRequest(true, this);
                request.setCredentials(account, password);
                request.enableLoading();
                request.execute();
            }
        }
    }

    /**
     * 已保存账号的下拉列表, 选中填入账号密码, 可删除
     */
    final void showAccountList() {
        View content = inflateLayout(LayoutRes.dialogLoginPopList);
        ListView listView = (ListView) content.findViewById(IdRes.popList);
        final AccountAdapter adapter = new AccountAdapter(activity, UserInfoManager.queryAll(activity),
                new AccountCallback() {
                    @Override
                    public void onResult(String account, boolean isEmpty) {
                        if (account.equals(accountInput.getText().toString().trim())) {
                            accountInput.setText("");
                            passwordInput.setText("");
                        }
                        if (isEmpty) {
                            accountPopup.dismiss();
                            operateIcon.setVisibility(View.GONE);
                        }
                    }
                });
        adapter.setSelected(accountInput.getText().toString().trim());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductInfo account = adapter.getAccount(position);
                accountInput.setText(account.productCode);
                passwordInput.setText(account.productName);
                accountPopup.dismiss();
            }
        });
        accountPopup = new PopupWindow(content, accountRow.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                operateIcon.setImageResource(DrawableRes.dialogRegisterPullDownLogo);
            }
        });
        operateIcon.setImageResource(DrawableRes.dialogPullUp);
        accountPopup.showAsDropDown(accountRow);
    }

    /**
     * 找回账号/密码页面, 选中的账号填回账号框
     */
    final void showFindAccount() {
        RequestConfig config = new RequestConfig();
        config.url = "https://passport.sdkvendor.example/wap/accountPasswdByGet";
        config.method = "get";
        RequestDialog dialog = WebDialogMgr.getInstance().createPageDialogFromConfig(activity, config);
        dialog.setRequestSource(new AccountListWebClient(activity, new AccountListListener() {
            @Override
            public void onAccountSelected(String account, boolean isForget) {
                if (!TextUtils.isEmpty(account)) {
                    accountInput.setText(account);
                }
                if (isForget) {
                    passwordInput.setText("");
                }
                focusAccountField();
            }

            @Override
            public boolean isActive() {
                return isShowing();
            }
        }));
        dialog.show();
    }

    @Override
    public void onLoginSuccess() {
        if (loginType != LoginType.PHONE) {
            LoginBuryReporter.reportLoginSuccess(activity, 3);
        }
        dismiss();
        onLoginSuccess2();
    }

    @Override
    public void onFailure(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil2.show(activity, message);
        }
        reportError(message);
    }
}
