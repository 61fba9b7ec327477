/*
 * A report dialog that asks the user why they are reporting a named streamer and passes the chosen
 * reason to a listener. Builder fills the target and the listener, then builds and shows the
 * dialog. initContentView collects four option buttons and installs sized check icons on them.
 * onCheckedChanged keeps the options exclusive and records the picked text in reportInfo and the
 * picked button in controller. The confirm button reads both and hands them to
 * OnReportConfirmListener. Dismissing the dialog clears the option list, which turns later check
 * events into no-ops.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.YZLiveDialog;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportDialog extends YZLiveDialog implements DialogInterface.OnDismissListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "ReportDialog";

	/**
	 * Holds the four report options in layout order. It is the set that onCheckedChanged makes
	 * mutually exclusive, and it is emptied on dismiss.
	 */
	private List<CompoundButton> mOptions;	/* 存放选项List */
	private TextView mTitle;

   /**
    * The target is written by Builder.build and read by onStart. The reason stays unset until an
    * option is checked, so confirm does nothing before the user picks one.
    */
   ReportParams reportInfo = new ReportParams();
	/**
	 * Holds the confirm listener from Builder and the last checked option button, which is passed
	 * to that listener as its view argument.
	 */
	Controller controller = new Controller();

	ReportDialog(Context context) {
		super(context);
      // The dialog listens to its own dismiss so that onDismiss can release the option list.
      setOnDismissListener(this);
	}

	@Override
	protected int provideContentLayout() {
		return ResUtil.getLayoutId(getContext(), "wml_studio_report");
	}

	@Override
	protected void onStart() {
		super.onStart();

		ContextUtils.getColor(getContext(), "wml_studio_report_title_highlight");
		// The format places one space after the target, so lastIndexOf(' ') is the end of the
		// name. For target "abc", the span covers exactly "abc", which is drawn in the orange
		// highlight.
		final String target = StringUtils.value(reportInfo.reportTarget);
		String str = String.format("你为什么举报主播 %s ？", target);
		SpannableString span = new SpannableString(str);
		span.setSpan(new ForegroundColorSpan(0xFFFF9B65), str.indexOf(target), str.lastIndexOf(' '), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTitle.setText(span);
	}

	@Override
	protected void initContentView(Context context, View contentView) {
		super.initContentView(context, contentView);
		mTitle = (TextView) findViewById(ResUtil.getViewId(context, "wml_text_title"));

        CompoundButton cb1 = (CompoundButton) ViewUtils.findViewById(contentView, "wml_radio_report_option_violence");
        CompoundButton cb2 = (CompoundButton) ViewUtils.findViewById(contentView, "wml_radio_report_option_erotic");
        CompoundButton cb3 = (CompoundButton) ViewUtils.findViewById(contentView, "wml_radio_report_option_plug");
        CompoundButton cb4 = (CompoundButton) ViewUtils.findViewById(contentView, "wml_radio_report_option_illegal");
        // Each checkbox icon is set to a square 15 dp on a side, converted to pixels here.
        final int paddingLeft = (int)ScreenUtil.fromDip(context, 15);

        mOptions = new ArrayList<>(Arrays.asList(cb1, cb2, cb3, cb4));
      // Each option gets its own StateListDrawable. A drawable that cannot be found is skipped,
      // and that state then has no icon.
      for (CompoundButton radio: mOptions) {
         StateListDrawable ckb = new StateListDrawable();
         Drawable unchecked = ContextUtils.getDrawable(context, "pop1_tip_confirm_1");
         if (unchecked != null) {
            unchecked.setBounds(0, 0, paddingLeft, paddingLeft);
            ckb.addState(new int[] {-android.R.attr.state_checked}, unchecked);
         }
         Drawable checked = ContextUtils.getDrawable(context, "pop1_tip_confirm_2");
         if (checked != null) {
            checked.setBounds(0, 0, paddingLeft, paddingLeft);
            ckb.addState(new int[] {android.R.attr.state_checked}, checked);
         }

         // The listener is attached before the drawable. Picking an option fires onCheckedChanged,
         // which stores the reason.
         radio.setOnCheckedChangeListener(this);
         radio.setButtonDrawable(ckb);
      }

        final Dialog dialog = this;
        ViewUtils.findViewById(contentView, "wml_btn_confirm").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, a toast is shown and the listener is not called.
				if (!NetworkUtil.isNetworkAvailable(getContext())) {
					ToastUtil.show(getContext(), "暂无网络");
					return;
				}

				String content = reportInfo.reportReason;
				// An empty reason means no option has been checked yet, so the click is ignored
				// silently.
				if (TextUtils.isEmpty(content)) {
					return;
				}

            // The listener receives the dialog itself, so it can dismiss it after handling the
            // report.
            if (controller.onReportConfirmListener != null)
               controller.onReportConfirmListener.onReportConfirm(dialog, controller.compoundButton, content);
			}
		});

        ViewUtils.findViewById(contentView, "wml_iv_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
           dismiss();
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// After this, mOptions is empty and onCheckedChanged returns at once.
		if (mOptions != null)	mOptions.clear();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a newly checked button is handled. The unchecked events caused by the loop below
		// return here, so setChecked does not recurse.
		if(!isChecked || mOptions == null || mOptions.isEmpty())	return;

		String content = null;
		for(CompoundButton cb: mOptions) {
			if(buttonView == cb){
				content = cb.getText().toString().trim();
			}
			// Every option except the one just checked is set to unchecked. This gives radio-group
			// behaviour across buttons that are not in a RadioGroup.
			cb.setChecked(cb == buttonView);
		}
		reportInfo.reportReason = StringUtils.value(content);
		controller.compoundButton = buttonView;
	}

   private static final class Controller {
      OnReportConfirmListener onReportConfirmListener;
      CompoundButton compoundButton;
   }

   private static final class ReportParams extends YZLiveDialog.P {
		String reportTarget;
		String reportReason;
	}

	public interface OnReportConfirmListener {
		/**
		 * 确认进行举报
		 * @param dialog 当前对话框
		 * @param content 举报原因描述
		 */
      void onReportConfirm(Dialog dialog, View view, String content);
	}

	/**
	 * Collects the target and the listener before the dialog exists. build creates a fresh dialog
	 * on every call.
	 */
	public static class Builder {
		Context context;
		OnReportConfirmListener onReportConfirmListener;
		String target;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder reportTarget(String target) {
			this.target = target;
			return this;
		}

		public Builder setOnReportConfirmListener(OnReportConfirmListener onReportConfirmListener) {
			this.onReportConfirmListener = onReportConfirmListener;
			return this;
		}

		public ReportDialog build() {
           final ReportDialog dialog = new ReportDialog(context);
           // The target is stored before show, so onStart finds it when it builds the title.
           dialog.reportInfo.reportTarget = StringUtils.value(target);
         dialog.controller.onReportConfirmListener = onReportConfirmListener;
           return dialog;
		}

		/**
		 * Builds a new dialog and shows it, without keeping a reference to it.
		 */
		public void show() {
			this.build().show();
		}
	}
}
