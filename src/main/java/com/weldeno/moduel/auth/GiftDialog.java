/*
 * Shows a claimed gift code with a copy button and a background chosen by gift index and login
 * state. Confirming closes the dialog and, for a guest account whose password is not marked saved,
 * opens the screenshot dialog with the stored guest credentials.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.async.BaseDialog;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.SaveScreenshotDialog;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtil2;
import com.weldeno.util.PluginPrefs;

public class GiftDialog extends BaseDialog {
	/**
	 * Appended to a drawable name; for example, index 5 selects "ch_auth_gift_get_5" when logged
	 * out and "ch_auth_gift_get_l_5" when logged in.
	 */
	int giftIndex;
	String code;
	
	public GiftDialog(Activity activity, int giftIndex, String code) {
		super(activity);
		this.giftIndex = giftIndex;
		this.code = code;
	}
	
	@Override
	public int getLayoutId() {
		if (SessionState.getInstance().isLoggedIn())
			return LayoutRes.getLayoutResId("ch_dialog_auth_gift_get_l");
		else
			return LayoutRes.getLayoutResId("ch_dialog_auth_gift_get");
	}

	@Override
	protected void onShown() {
		findViewById(IdRes.getIdResId("ch_dialog_auth_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The dialog is closed before the guest prompt, so the prompt does not stack on
				// top of it.
				showGuestLoginIfNeeded();
			}
		});
		
		findViewById(IdRes.getIdResId("ch_tv_copy")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		        // The clip is read back after being set, and the success toast shows once for each
		        // non-empty text item, so it normally shows once.
		        clipboard.setPrimaryClip(ClipData.newPlainText("Label", code));
		        ClipData cd = clipboard.getPrimaryClip();
		        if (cd != null && cd.getItemCount() != 0) {
		            for(int i = 0;i < cd.getItemCount();i++){
		                CharSequence str = cd.getItemAt(i).getText();
		                if(str != null && !TextUtils.isEmpty(str.toString())) {
		                	ToastUtil2.showToast(v.getContext(), "复制成功", 0);
		                }
		            }
		        }
			}
		});
		
		TextView tvCode = (TextView) findViewById(IdRes.getIdResId("ch_tv_code"));
		tvCode.setText(code);
		
		View view = findViewById(IdRes.getIdResId("ch_view_gift"));
		if (SessionState.getInstance().isLoggedIn()) {
			view.setBackgroundResource(DrawableRes.getDrawableResId("ch_auth_gift_get_l_" + giftIndex));
		} else {
			view.setBackgroundResource(DrawableRes.getDrawableResId("ch_auth_gift_get_" + giftIndex));
		}
	}
	
	/**
	 * Uses the same rule as AuthGuideDialog: the prompt appears only when the access token equals
	 * the stored guest user and "guest_save_pwd" is not set.
	 */
	final void showGuestLoginIfNeeded() {
		String username = SessionStore.getInstance().getAccessToken();
		if (username.equals(PluginPrefs.getString(activity, "guest_user", ""))
				&& !PluginPrefs.getBoolean(activity, "guest_save_pwd", false)) {
			String password = PluginPrefs.getString(activity, "guest_pwd", "");
		    new SaveScreenshotDialog(activity, username, password).show();
		}
	}
}
