/*
 * Implements a modal number picker for choosing how many gifts to send, built and shown through a
 * nested Builder. The chosen count lives in the params object and is changed by cancel, decrement,
 * increment and ten digit keys, all routed through one click handler. Digit taps collect in a text
 * buffer that is parsed back into the count, so the buffer and the count must stay in step.
 * Confirm hands the count to the registered listener and closes the dialog.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.YZLiveDialog;

public class GiftAmountPickerDialog extends YZLiveDialog implements View.OnClickListener {
    /**
     * Holds the current count shown in the amount text and reported on confirm.
     */
    private GiftAmountPickerDialog.Params params = new GiftAmountPickerDialog.Params();
    /**
     * Holds the pick listener set by the Builder; it may be null.
     */
    private Controller controller = new Controller();

    private View     mAmountDecBtn;
    private View     mAmountIncBtn;
    private TextView mAmountText;

    private View mCancelButton;
    private View mConfirmButton;

    /**
     * Private, so instances are made through Builder.build.
     */
    private GiftAmountPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected int provideContentLayout() {
        return ResUtil.getLayoutId(getContext(), "wml_studio_present_amount_picker");
    }

    public static class Builder {
        Context                   context;
        int                       initialCount;
        OnGiftAmountPickListener onGiftAmountPickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInitialCount(int initialCount) {
            this.initialCount = initialCount;
            return this;
        }

        public Builder setOnGiftAmountPickListener(OnGiftAmountPickListener onGiftAmountPickListener) {
            this.onGiftAmountPickListener = onGiftAmountPickListener;
            return this;
        }

        public GiftAmountPickerDialog build() {
            GiftAmountPickerDialog dialog = new GiftAmountPickerDialog(context);
            dialog.controller.onGiftAmountPickListener = onGiftAmountPickListener;
            // Clamps the starting count to at least one, e.g. an unset or zero initial count
            // becomes 1.
            dialog.params.amount = Math.max(1, initialCount);
            return dialog;
        }

        public void show() {
            this.build().show();
        }
    }

    private static class Params extends P {
        int amount = 0;
    }

    private static class Controller {
        OnGiftAmountPickListener onGiftAmountPickListener;
    }

    @Override
    protected void initContentView(Context context, View contentView) {
        super.initContentView(context, contentView);

        mAmountText = ViewUtils.findViewById(contentView, "wml_tv_amount_picker");
        mAmountDecBtn = ViewUtils.findViewById(contentView, "wml_btn_amount_dec");
        mAmountIncBtn = ViewUtils.findViewById(contentView, "wml_btn_amount_inc");
        mCancelButton = ViewUtils.findViewById(contentView, "wml_btn_num_cancel");
        mConfirmButton = ViewUtils.findViewById(contentView, "wml_btn_num_confirm");

        // listeners
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mAmountDecBtn.setOnClickListener(this);
        mAmountIncBtn.setOnClickListener(this);

        // Shows the current count before any key is pressed.
        mAmountText.setText(String.valueOf(params.amount));

        // Every registered view other than the four buttons is a digit key, so the final branch of
        // onClick only ever sees keys labelled 0 to 9.
        ViewUtils.findViewById(contentView, "wml_tv_num_0").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_1").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_2").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_3").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_4").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_5").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_6").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_7").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_8").setOnClickListener(this);
        ViewUtils.findViewById(contentView, "wml_tv_num_9").setOnClickListener(this);

        {
            // The window can be null, so sizing is skipped in that case; width and height come
            // from dimension resources, and the dim behind the dialog is 0.4.
            Window w = getWindow();
            if (w != null) {
                w.getAttributes().width = ContextUtils.getDimens(context, "wml_studio_gift_present_keyboard_width");
                w.getAttributes().height = ContextUtils.getDimens(context, "wml_studio_gift_present_keyboard_height");
                w.getAttributes().dimAmount = 0.4f;
            }
        }
    }

    /**
     * Digits typed so far; null means the next digit tap starts a fresh entry.
     */
    private StringBuffer amountBuffer;

    @Override
    public void onClick(View v) {
        // Cancel resets the count to 1 and drops the buffer, so the next digit replaces the value
        // instead of extending it.
        if (v == mCancelButton) { // clear
            params.amount = 1;
            mAmountText.setText(String.valueOf(1));
            amountBuffer = null;
        } else if (v == mConfirmButton) {
            // The listener is optional; the dialog is dismissed whether or not one is set.
            if (controller.onGiftAmountPickListener != null)
                controller.onGiftAmountPickListener.onRedeemGift(params.amount);
            this.dismiss();
        } else {
            if (v == mAmountDecBtn) { //dec
                params.amount = Math.max(1, params.amount - 1);
                amountBuffer = new StringBuffer(params.amount);
            } else if (v == mAmountIncBtn) { //inc
                // Increment stops at 9999, the same ceiling the four-digit limit gives typed
                // input.
                if (params.amount != 9999) {
                    amountBuffer = new StringBuffer(params.amount++);
                }
            } else {
                // The digit comes from the key's own label text.
                int n = Integer.parseInt(((TextView) v).getText().toString().trim());
                if (amountBuffer == null) amountBuffer = new StringBuffer();

                // At four digits further taps are ignored and the count stays as it is.
                if (amountBuffer.length() < 4) { //不超过4位
                    // A zero is appended only after a nonzero digit, e.g. taps 0, 5, 0 build "50"
                    // and give 50.
                    if (n == 0) { // 0 起手的值全部过滤
                        if (amountBuffer.length() > 0) {
                            amountBuffer.append(0);
                        }
                    } else {
                        amountBuffer.append(n);
                    }
                    // When only zeros have been tapped the buffer is still empty, and the count is
                    // set to 0 rather than parsed.
                    params.amount = TextUtils.isEmpty(amountBuffer) ? 0 : Integer.parseInt(amountBuffer.toString());
                }
            }

            // Every branch except cancel and confirm reaches this line to refresh the display.
            mAmountText.setText(String.valueOf(params.amount));
        }

    }

    /**
     * Receives the final count when the confirm button is pressed.
     */
    public interface OnGiftAmountPickListener {
        void onRedeemGift(int amount);
    }

}
