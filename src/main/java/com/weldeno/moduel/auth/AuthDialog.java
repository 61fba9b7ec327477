/*
 * Shows a real-name identity form and posts the entered name and ID number to the identity
 * endpoint. onShown wires the buttons and finds the inputs. On success, the server's adult and
 * phone-binding flags update the shared session's auth data, the dialog closes, and the OK
 * listener runs; if a password was set, a screenshot-saving dialog is then offered. Cancel closes
 * the dialog and runs the cancel listener, and errors only show a toast.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.SaveScreenshotDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;

import org.json.JSONObject;

public class AuthDialog extends BaseDialog {
	/**
	 * Sent unchanged as the "scene" request parameter.
	 */
	int scene;
	String password;
	Runnable onOkListener;
	Runnable onCancelListener;
	EditText nameInput;
	EditText idInput;
	Button cancelButton;
	Button okButton;
	/**
	 * Kept so that text set before the dialog is shown can be applied once onShown finds the
	 * cancel button.
	 */
	String buttonText;
	
	public AuthDialog(Activity activity, int scene) {
		super(activity);
		this.scene = scene;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setListeners(Runnable onOkListener,
			Runnable onCancelListener) {
		this.onOkListener = onOkListener;
		this.onCancelListener = onCancelListener;
	}

	public void setButtonText(String text) {
		this.buttonText = text;
		// Before onShown the button is still null, so the text is only stored here and applied
		// later from buttonText.
		if (cancelButton != null)
			cancelButton.setText(this.buttonText);
	}
	

	@Override
	public int getLayoutId() {
		return LayoutRes.getLayoutResId("ch_dialog_auth_guest");
	}
	
	@Override
	protected void onShown() {
		cancelButton = (Button) findViewById(IdRes.getIdResId("ch_dialog_auth_cancel")); 
		if (!TextUtils.isEmpty(buttonText))
			cancelButton.setText(buttonText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener already sees
				// it closed.
				dismiss();
				if (onCancelListener != null)
					onCancelListener.run();
			}
		});
		
		okButton = (Button) findViewById(IdRes.getIdResId("ch_dialog_auth_ok"));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The inputs are looked up after this listener is attached, but a click only reads
				// them later, after onShown has assigned them.
				String rln = nameInput.getText().toString().trim();
				String idcd = idInput.getText().toString().trim();
				if(TextUtils.isEmpty(rln) || TextUtils.isEmpty(idcd)){
					ToastUtil2.showToast(getContext(), "输入不能为空");
					return;
				}
				submitIdentity(rln, idcd);
			}
		});

		nameInput = (EditText) findViewById(IdRes.getIdResId("ch_register_alert_edit1"));
		idInput = (EditText) findViewById(IdRes.getIdResId("ch_register_alert_edit2"));
	}

	private void submitIdentity(String rln, String idcd) {
        LoadingDialog2.show(activity);

        HttpRequest2 request = new HttpRequest2();
        request.setPath("smrz/identity");
        request.addCommonParams();
        // Each fallback is added only when the session lacks the primary value; for example, with
        // no user id, "ui" is taken from the "userId_auth" property instead.
        if (TextUtils.isEmpty(SessionStore.getInstance().getUserId())) {
        	request.addParam("ui", (String) SessionStore.getInstance().getProperty("userId_auth"));
        }
        if (TextUtils.isEmpty(SessionStore.getInstance().getAccessToken())) {
        	request.addParam("un", (String) SessionStore.getInstance().getProperty("userName_auth"));
        }
        if (TextUtils.isEmpty((String) SessionStore.getInstance().getProperty("token"))) {
        	request.addParam("t", (String) SessionStore.getInstance().getProperty("token_auth"));
        }
        request.addParam("rln", rln);
        request.addParam("idcd", idcd);
        request.addTimestamp();
        request.addSignature();
        request.addParam("scene", scene);

        HttpClient2.post(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
            	LoadingDialog2.dismiss();
                if (data != null) {
					// optInt returns 0 for a missing key, so a response without "is_adult" counts
					// as not adult and sets underAgeStatus to 1.
					int isBindMobile = data.optInt("is_bind_mobile");
					int isAdult = data.optInt("is_adult");
					LoginAuthData authData = SessionStore.getInstance()
							.getLoginAuthData();
					authData.authenticated = true;
					// underAgeStatus is 2 for an adult and 1 otherwise.
					if (isAdult == 1) {
						authData.underAgeStatus = 2;
					} else {
						authData.underAgeStatus = 1;
					}
					if (isBindMobile == 1) {
						SessionStore.getInstance().putProperty("is_bound_phone",
								true);
					}
                    
                    dismiss();

					if (onOkListener != null)
						onOkListener.run();
					// The access token is what is passed to the screenshot dialog as the username.
					String username = SessionStore.getInstance().getAccessToken();
					if (!TextUtils.isEmpty(password)) {
					    new SaveScreenshotDialog(activity, username, password).show();
					}
                } else {
                    // A null payload takes the same path as a request error with code -1, which
                    // closes the loading dialog and shows the message.
                    onError(-1, "未知错误,接收参数失败(120)");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
            	LoadingDialog2.dismiss();
                ToastUtil2.showToast(activity, errMsg);
            }
        });
	}
}
