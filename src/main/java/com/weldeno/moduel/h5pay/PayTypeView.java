/*
 * Builds the payment summary screen for one order: goods and amount, the chosen pay type, a fee
 * line, and a list of pay types backed by PayCouponAdapter. setPayTypes must run before
 * setCoupons, since coupons are only passed to an existing adapter. The list sits inside a
 * ScrollView, so fixListHeight sets its height by measuring rows after each change in row count.
 * Close, coupon and submit taps go to a PayTypeViewListener, the expand control shows all rows,
 * and row picks go to a PayTypeSelectListener.
 */
package com.weldeno.moduel.h5pay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldeno.core.SessionStore;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.game.PayType;
import com.weldeno.moduel.payment.GameOrder;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

import java.util.List;

public class PayTypeView implements View.OnClickListener {

    Context context;

    View rootView;

    private TextView titleText;

    private TextView goodsText;

    private View closeView;

    private TextView amountText;

    private TextView payTypeText;

    private ImageView payTypeIcon;

    private TextView descriptionText;

    private TextView confirmMoneyText;

    private View moreView;

    private TextView feeText;

    ListView listView;

    ScrollView scrollView;

    /**
     * Shared with the adapter, which reads it directly; the first entry becomes the initial
     * selection.
     */
    List<Channel2> payTypes;

    PayCouponAdapter adapter;

    PayTypeViewListener viewListener;

    PayTypeSelectListener selectListener;

    private GameOrder request;
    private Channel2 selectedPayType;

    public PayTypeView(Context context, GameOrder request) {
        this.context = context;
        this.request = request;
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(context, LayoutRes.layoutNewPayInfo, null);
        listView = (ListView) rootView.findViewById(IdRes.getIdResId("ch_layout_new_pay_select_type_list"));
        scrollView = (ScrollView) rootView.findViewById(IdRes.getIdResId("scrollView"));
        confirmMoneyText = (TextView) rootView.findViewById(IdRes.getIdResId("tv_confirm_money"));

        titleText = (TextView) rootView.findViewById(IdRes.dailogPaySumbit);
        amountText = (TextView) rootView.findViewById(IdRes.dialogPayMoney);
        goodsText = (TextView) rootView.findViewById(IdRes.dialogPayGameMoney);
        payTypeText = (TextView) rootView.findViewById(IdRes.dialogPaySelectedType);
        descriptionText = (TextView) rootView.findViewById(IdRes.getIdResId("ch_dialog_pay_select_type_des2"));

        closeView = rootView.findViewById(IdRes.dialogPaySelectedLayout);
        moreView = rootView.findViewById(IdRes.dialogPayCouponLayout);

        feeText = (TextView) rootView.findViewById(IdRes.dialogPayCouponValue);

        payTypeIcon = (ImageView) rootView.findViewById(IdRes.iconPayType);

        goodsText.setText("商品: " + request.gameMoney + " 【" + request.gameMoneyName + "】");
        amountText.setText(request.money + "");

        moreView.setOnClickListener(this);
        closeView.setOnClickListener(this);


        // Submit is wired through ClickThrottleListener and only notifies the view listener.
        rootView.findViewById(IdRes.getIdResId("ch_dailog_pay_sumbit1")).setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View view) {
                if (viewListener != null) {
                    viewListener.onSubmitClick();
                }
            }
        });

        // Expanding shows all rows, hides the expand control for good and re-measures the list,
        // because its height was fixed for the collapsed rows.
        rootView.findViewById(IdRes.getIdResId("layout_more")).setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View view) {
                if (adapter != null) {
                    adapter.showAll();
                }

                rootView.findViewById(IdRes.getIdResId("layout_more")).setVisibility(View.GONE);
                fixListHeight(listView);
            }
        });
    }

    /**
     * Fee text starting with "-¥" is drawn in the highlight color; anything else, including empty
     * text, is drawn in grey.
     */
    public void updateSummary(String title, String fee, String confirmMoney) {
        if (TextUtils.isEmpty(fee) || !fee.startsWith("-¥")) {
            feeText.setTextColor(Color.parseColor("#b4b4b4"));
        } else {
            feeText.setTextColor(Color.parseColor("#ff5339"));
        }

        feeText.setText(fee);
        confirmMoneyText.setText(confirmMoney);
    }

    /**
     * Creates a new adapter, which takes its initial selection from the first entry, so the list
     * must not be empty. Then it resizes the list and scrolls back to the top.
     */
    public void setPayTypes(List<Channel2> payTypes) {
        this.payTypes = payTypes;
        adapter = new PayCouponAdapter(this);
        listView.setAdapter(adapter);
        fixListHeight(listView);
        scrollToTop();
    }

    /**
     * Ignored until setPayTypes has created the adapter.
     */
    public void setCoupons(List<PayType> payTypes) {
        if (adapter != null) {
            adapter.setCoupons(payTypes);
        }
    }

    /**
     * Posted so the scroll runs after the pending layout pass with the new list height.
     */
    public void scrollToTop() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Gives a ListView inside a ScrollView its full height. Each row is built and measured, the
     * heights are summed, and one divider is added between each pair of rows; three 60px rows with
     * 1px dividers give 182. Does nothing without an adapter.
     */
    public static void fixListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int count = listAdapter.getCount();
            int height = 0;
            for (int i = 0; i < count; i++) {
                View view = listAdapter.getView(i, null, listView);
                // A spec of 0 means unspecified, so each row takes its natural size.
                view.measure(0, 0);
                height += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = height + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Shows the chosen type's icon and name in the header. When device info has a fee note for the
     * type, it is shown too; otherwise the note is hidden.
     */
    public void selectPayType(Channel2 payType) {
        this.selectedPayType = payType;
        payTypeIcon.setBackgroundResource(payType.getIconRes());
        payTypeText.setText(payType.getName());

        descriptionText.setVisibility(View.GONE);
        GameInfo info = SessionStore.getInstance().getDeviceInfo();
        if (info != null) {
            String description = info.getPayDescription(payType.getType());
            if (!TextUtils.isEmpty(description)) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(description);
            }
        }
    }

    /**
     * Shared handler for the close and coupon views, which are told apart by identity.
     */
    @Override
    public void onClick(View view) {
        if (view == closeView) {
            if (viewListener != null) {
                viewListener.onCloseClick();
            }
        } else if (view == moreView) {
            if (viewListener != null) {
                viewListener.onMoreClick();
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setViewListener(PayTypeViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setSelectListener(PayTypeSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
