/*
 * Shows a prompt with a single button that reports the click through OnRechangeListener and then
 * closes the dialog. The constructor is private, so only Builder.build() can create the dialog,
 * and build() moves the listener into the controller.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.content.Context;
import android.view.View;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.YZLiveDialog;

public class RechangeDialog extends YZLiveDialog implements View.OnClickListener {
	private Controller controller = new Controller();

	private View mRechangeBtn;

	/**
	 * Keeps the listener in its own holder so build() can assign it after construction.
	 */
	private static class Controller {
		OnRechangeListener onRechangeListener;
	}

	public static class Builder {
		Context context;
		int initialCount;
		OnRechangeListener onRechangeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setInitialCount(int initialCount) {
			this.initialCount = initialCount;
			return this;
		}

		public Builder setOnRechangeListener(OnRechangeListener onRechangeListener) {
			this.onRechangeListener = onRechangeListener;
			return this;
		}

		/**
		 * Creates a new dialog on each call and hands over the listener.
		 */
		public RechangeDialog build() {
			RechangeDialog dialog = new RechangeDialog(context);
			dialog.controller.onRechangeListener = onRechangeListener;
			return dialog;
		}

		public void show() {
			this.build().show();
		}
	}

	private RechangeDialog(Context context) {
		super(context);
	}

	@Override
	protected int provideContentLayout() {
		return ResUtil.getLayoutId(getContext(), "wml_studio_present_to_rechange");
	}

	@Override
	protected void initContentView(Context context, View contentView) {
		super.initContentView(context, contentView);

		mRechangeBtn = ViewUtils.findViewById(contentView, "wml_btn_rechange");

		// listeners
		mRechangeBtn.setOnClickListener(this);
	}

	/**
	 * Only the button is wired to this listener, so no other clicks arrive here. The listener runs
	 * first, and the dialog is dismissed even when no listener is set.
	 */
	@Override
	public void onClick(View v) {
		if (v == mRechangeBtn) {
			if (controller.onRechangeListener != null)
				controller.onRechangeListener.onClickRechange();
			this.dismiss();
		}

	}

	public interface OnRechangeListener {
		void onClickRechange();
	}

}
