/*
 * Confirmation popup that asks the user to spend a given number of coins, with a check box whose
 * ticked state can be remembered. init builds the prompt text and routes clicks from the box, the
 * surrounding layout and both buttons to onClick. Tapping the box or the layout marks it ticked.
 * Confirming saves that choice to the "pay_alert" preferences if the box is ticked, sends message
 * 901 to the second handler and closes. Cancelling just closes.
 */
package cn.teldero.livesdk.home.view.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ViewUtils;

public class PayAlertPopup extends BasePopup implements View.OnClickListener {

    private Button mConfirm;

    private Button mCancle;
    private TextView mText;
    private ImageView mSelectImg;
    private RelativeLayout mLayout;

    /**
     * Only onClick changes this, and only ever to true, so once ticked the box cannot be unticked
     * while this popup lives.
     */
    private boolean isSelect = false;
    private SharedPreferences preferences;

    private int mCount;

    private Handler mHandler;

    /**
     * The first handler goes to the base popup; the second one only receives the 901 message when
     * the user confirms.
     */
    public PayAlertPopup(Handler handler, int count, Handler handler1) {
        super(handler);

        mCount = count;
        mHandler = handler1;
    }

    @Override
    public int setContentLayout(Context context) {
        return ResUtil.getLayoutId(mActivity, "wml_gift_alert_dialog");
    }

    @Override
    public Point setContentSize() {
        // -1 is the value of the platform's MATCH_PARENT constant, used here for both width and
        // height.
        return new Point(-1, -1);
    }

    @Override
    public void release() {
    }

    @Override
    public void init(Context context) {
        initView();
    }

    private void initView() {
        preferences = mActivity.getSharedPreferences("pay_alert", Context.MODE_PRIVATE);

        mSelectImg = (ImageView) ViewUtils.findViewById(mContentView, "wml_box");
        mCancle = (Button) ViewUtils.findViewById(mContentView, "wml_gift_alert_no_btn");
        mConfirm = (Button) ViewUtils.findViewById(mContentView, "wml_gift_alert_yes_btn");
        mText = (TextView) ViewUtils.findViewById(mContentView, "content");
        mLayout = (RelativeLayout) ViewUtils.findViewById(mContentView, "layout");

        String text = "是否消耗" + mCount + "草花币？";

        SpannableString span = new SpannableString(text);
        // Colours only the count. The prefix before it is four characters long, and the span ends
        // where the coin name starts. For a count of 50 the count sits at indices 4 to 6, so
        // exactly "50" is tinted.
        span.setSpan(new ForegroundColorSpan(0xffff9b65),4,text.indexOf("草花币"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mText.setText(span);

        mSelectImg.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==mSelectImg || v==mLayout){
            isSelect = true;
            ViewUtils.setImageDrawable(mSelectImg, "pop1_tip_confirm_2");
        }
        if(v==mCancle){
            close();
        }
        if(v==mConfirm){
            // "select" is written only when the box was ticked; confirming without ticking leaves
            // any value stored earlier untouched.
            if(isSelect){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("select","yes");
                // commit writes synchronously, so the value is stored before the handler is
                // notified below.
                editor.commit();
            }
            mHandler.sendEmptyMessage(901);
            close();
        }
    }
}
