/*
 * Offers a gift for completing real-name verification, picking its layout and title from the login
 * state and the gift type. onShown fills the title, finds the inputs, and wires the done key,
 * cancel and OK. OK checks both fields and posts them with a scene number mapped from the gift
 * type. On success the session's auth data is updated from the server flags; then either a
 * GiftDialog with the returned code opens, or the guest screenshot prompt and any tip toast
 * appear. Every dismissal clears the "auth_guide_show" session flag.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.SaveScreenshotDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import org.json.JSONObject;

public class AuthGuideDialog extends BaseDialog {
	/**
	 * Gift types passed to the constructor; submitIdentity maps 0, 1 and 2 to scenes 11, 12 and
	 * 13.
	 */
	public static final int SCENE_0 = 0;
	public static final int SCENE_1 = 1;
	public static final int SCENE_2 = 2;
	
	int giftType;
	EditText nameInput;
	EditText idInput;
	
	public AuthGuideDialog(Activity activity, int gitfType) {
		super(activity);
		this.giftType = gitfType;
	}
	
	@Override
	protected void onDismissed() {
		Logger2.info("AuthGuideDialog onDismissAction");
		// Runs on every dismissal, including the one after a successful submit, so the flag is
		// reset however the dialog closes.
		SessionStore.getInstance().putProperty("auth_guide_show", false);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isShowing())
			show();
	}


	@Override
	public int getLayoutId() {
		// Logged-in users get the "_l" layout variant; showGiftText also switches to texts without
		// line breaks for that case.
		if (SessionState.getInstance().isLoggedIn())
			return LayoutRes.getLayoutResId("ch_dialog_auth_gift_l");
		else
			return LayoutRes.getLayoutResId("ch_dialog_auth_gift");
	}

	@Override
	protected void onShown() {
		showGiftText();

		nameInput = (EditText) findViewById(IdRes.getIdResId("ch_register_alert_edit1"));
		idInput = (EditText) findViewById(IdRes.getIdResId("ch_register_alert_edit2"));
		idInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The Done key on the ID field triggers the OK button's handler; returning false
				// leaves the keyboard's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					findViewById(IdRes.getIdResId("ch_dialog_auth_ok")).performClick();
				}
				return false;
			}
		});

        findViewById(IdRes.getIdResId("ch_dialog_auth_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		findViewById(IdRes.getIdResId("ch_dialog_auth_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String rln = nameInput.getText().toString().trim();
				String idcd = idInput.getText().toString().trim();
				// The name is checked before the ID, so only one toast appears, and it names the
				// first empty field.
				if (TextUtils.isEmpty(rln)) {
					ToastUtil2.showToast(v.getContext(), "请输入姓名");
				} else if (TextUtils.isEmpty(idcd)) {
					ToastUtil2.showToast(v.getContext(), "请输入身份证");
				} else {
					submitIdentity(rln, idcd);
				}
			}
		});
	}
	
	final void submitIdentity(String rln, String idcd) {
        LoadingDialog2.show(activity);

        HttpRequest2 request = new HttpRequest2();
        request.setPath("smrz/identity");
        request.addCommonParams();
        
        request.addParam("rln", rln);
        request.addParam("idcd", idcd);
        // A giftType outside 0 to 2 sends no scene parameter at all.
        request.addParam("flag", 1);
        if (giftType == SCENE_0) {
            request.addParam("scene", 11);
		} else if (giftType == SCENE_1) {
	        request.addParam("scene", 12);
		} else if (giftType == SCENE_2) {
	        request.addParam("scene", 13);
		}
        request.addTimestamp();
        request.addSignature();

        HttpClient2.post(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
            	LoadingDialog2.dismiss();
                if (data != null) {
					// Missing flags read as 0, which means no phone binding and underAgeStatus 1.
					int isBindMobile = data.optInt("is_bind_mobile");
					int isAdult = data.optInt("is_adult");
					LoginAuthData authData = SessionStore.getInstance()
							.getLoginAuthData();
					authData.authenticated = true;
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

					String code = data.optString("cardno");
					int dollar = data.optInt("coupon");
					String tip = data.optString("tip");

					// A gift dialog appears only when both a non-empty card code and a non-zero
					// coupon come back; for example, a code with coupon 0 falls through to the
					// guest prompt and the tip. The coupon value becomes GiftDialog's giftIndex,
					// which picks its background.
					if (!TextUtils.isEmpty(code) && dollar != 0) {
	            		new GiftDialog(activity, dollar, code).show();
	            	} else {
	            		showGuestLoginIfNeeded();
	            		if (!TextUtils.isEmpty(tip)) {
	            			ToastUtil2.showToast(activity, tip);
	            		}
	            	}
                } else {
                    // A null payload goes to the error path with code -1, closing the loading
                    // dialog and showing the message.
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
	
	/**
	 * Opens the screenshot dialog with the stored guest password only when the current access
	 * token equals the stored guest user and "guest_save_pwd" is not set.
	 */
	final void showGuestLoginIfNeeded() {
		String username = SessionStore.getInstance().getAccessToken();
		if (username.equals(PluginPrefs.getString(activity, "guest_user", ""))
				&& !PluginPrefs.getBoolean(activity, "guest_save_pwd", false)) {
			String password = PluginPrefs.getString(activity, "guest_pwd", "");
		    new SaveScreenshotDialog(activity, username, password).show();
		}
	}
	
	/**
	 * Each title is plain text followed by one gold-coloured span whose end index (4 or 3) equals
	 * the length of the highlighted word, so exactly that word is coloured. Logged-out texts add
	 * line breaks. A giftType outside 0 to 2 leaves the layout's title untouched.
	 */
	private void showGiftText() {
		TextView tvTitle = (TextView) findViewById(IdRes.getIdResId("ch_tv_title"));
		if (SessionState.getInstance().isLoggedIn()) {
			if (giftType == SCENE_0) {
				tvTitle.setText("恭喜您获得一份");
				SpannableStringBuilder somethingSb = new SpannableStringBuilder();
				somethingSb.append("游戏礼包");
				somethingSb.setSpan(new ForegroundColorSpan(Color.rgb(247, 220, 139)), 0, 4,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvTitle.append(somethingSb);
			}
			if (giftType == SCENE_1) {
				tvTitle.setText("恭喜您获得价值 ");
				SpannableStringBuilder somethingSb = new SpannableStringBuilder();
				somethingSb.append("88元");
				somethingSb.setSpan(new ForegroundColorSpan(Color.rgb(247, 220, 139)), 0, 3,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvTitle.append(somethingSb);
				tvTitle.append(" 游戏大礼包");
			}
			if (giftType == SCENE_2) {
				tvTitle.setText("您的试玩时间仅剩5分钟,送您一份");
				SpannableStringBuilder somethingSb = new SpannableStringBuilder();
				somethingSb.append("游戏礼包");
				somethingSb.setSpan(new ForegroundColorSpan(Color.rgb(247, 220, 139)), 0, 4,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvTitle.append(somethingSb);
			}
		} else {
			if (giftType == SCENE_0) {
				tvTitle.setText("恭喜您\n获得一份");
				SpannableStringBuilder somethingSb = new SpannableStringBuilder();
				somethingSb.append("游戏礼包");
				somethingSb.setSpan(new ForegroundColorSpan(Color.rgb(247, 220, 139)), 0, 4,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvTitle.append(somethingSb);
			}
			if (giftType == SCENE_1) {
				tvTitle.setText("恭喜您获得\n价值 ");
				SpannableStringBuilder somethingSb = new SpannableStringBuilder();
				somethingSb.append("88元");
				somethingSb.setSpan(new ForegroundColorSpan(Color.rgb(247, 220, 139)), 0, 3,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvTitle.append(somethingSb);
				tvTitle.append(" 游戏大礼包");
			}
			if (giftType == SCENE_2) {
				tvTitle.setText("您的试玩时间仅剩5分钟\n送您一份");
				SpannableStringBuilder somethingSb = new SpannableStringBuilder();
				somethingSb.append("游戏礼包");
				somethingSb.setSpan(new ForegroundColorSpan(Color.rgb(247, 220, 139)), 0, 4,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvTitle.append(somethingSb);
			}
		}
	}
}
