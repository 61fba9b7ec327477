package cn.teldero.livesdk.generic.view;

import android.app.Activity;

/**
 * 弹出页面
 */
public interface IPopupPage {

	interface OnPopupDismissListener {
		void onPageDismiss(IPopupPage popup);
	}

	/**
	 * 在Activity中弹出页面
	 *
	 * @param activity The activity
	 */
	void show(Activity activity);

	/**
	 * 关闭页面
	 */
	void close();

}
