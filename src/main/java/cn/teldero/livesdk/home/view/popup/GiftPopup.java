/*
 * Shows a full-screen gift panel that lists gifts in a two-column grid, lets the user pick one and
 * an amount, and sends it through a GiftPresentPopupListener. Picking a gift stores it in a
 * per-position slot, reveals a quick-pick strip of combo amounts and prices the total. The present
 * button then checks the network, an optional pay confirmation and a local balance before sending.
 * Repeated sends of one gift are reported one by one through onPresentBatter, then summed into a
 * single onGiftPresent after three quiet seconds, with one timer and one running total per gift
 * position. Balances and stock live in local fields, updated on each send and refreshed by a
 * broadcast receiver that show registers and release removes.
 */
package cn.teldero.livesdk.home.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.callback.PopDismissSysUiCallback;
import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.InnerBroadcastManager;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.widget.YZLiveRichTextView;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.home.view.NetWork.NetworkUtil;
import cn.teldero.livesdk.studio.model.GiftGoodsWrapper;
import cn.teldero.livesdk.studio.model.Goods;
import cn.teldero.livesdk.studio.view.adapter.GiftsPresentAdapter;
import cn.teldero.livesdk.studio.view.dialog.GiftAmountPickerDialog;
import cn.teldero.livesdk.studio.view.dialog.RechangeDialog;
import cn.teldero.livesdk.studio.view.floatingeditor.EditorCallback;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Clicks on the background, the amount text, the present button and the quick-pick entries all go
 * to onClick; grid selections arrive through onGiftPresentSelected.
 */
public class GiftPopup extends BasePopup implements View.OnClickListener, GiftsPresentAdapter.OnGiftPresentSelectListener, EditorCallback {
    Context mContext;
    private ImageView mPresentButton;
    private TextView mGiftAmountText;
    private LinearLayout mGiftBatterBox;
    private YZLiveRichTextView mGiftSpendText;
    private RecyclerView mGiftsRecyclerList;
    /**
     * Shared by every instance as a one-at-a-time guard: it is set while an amount picker is open
     * or a dismiss is running, so a second tap cannot open another, and the dialogs' dismiss
     * listeners reset it.
     */
    public static AtomicBoolean exits = new AtomicBoolean(false);

    private CountDownTimer giftPostTimer;
    private CountDownTimer giftPostTimer2;



    /**
     * Quiet period, in milliseconds, after the last send of a gift before its piled-up total is
     * reported.
     */
    private static final int PRESENT_BATTER_INTERVAL = 3 * 1000;
    private Goods giftSelected;
    private Goods giftSelected2;
    private GiftsPresentAdapter giftsAdapter;

    private View lastItem;
    private GiftPresentPopupListener giftPresentPopupListener;
    /**
     * Local balances: coinsAvailable is checked for type 1 gifts and uCoinAvailable for type 3
     * gifts; both are lowered on each accepted send and replaced by setUserAttrs.
     */
    private int pointsAvailable;
    private int uCoinAvailable;
    private int coinsAvailable;
    private boolean fastPresent;
    private boolean specialGiftSticky;
    /**
     * These three arrays are sized to the gift list and indexed by a gift's position, so each gift
     * keeps its own running total, pending timer and selection slot.
     */
    private int[] aBatterGrandTotal;
    private CountDownTimer[] aGiftPostTimer;
    private Goods[] aGiftSelected;
    /**
     * Index of the current gift; goods.getPosition() must fall inside the arrays above.
     */
    private int giftSelectPosition = 0;
    private int width;

    private GridLayoutManager layoutManager;

    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRelativeLayout1;
    private SharedPreferences preferences;

    public GiftPopup(Handler homeHandler,List<Goods> goods,int gameIcon) {
        super(homeHandler);
        aBatterGrandTotal = new int[goods.size()];
        aGiftPostTimer = new CountDownTimer[goods.size()];
        aGiftSelected = new Goods[goods.size()];
        giftsAdapter = new GiftsPresentAdapter();
        // Reverses the passed list in place, so the caller's list is reversed too; for example
        // [A,B,C,D,E] swaps index 0 with 4 and 1 with 3, giving [E,D,C,B,A] with C left in the
        // middle.
        List<Goods> reverseList = goods;
        for(int i=0;i<reverseList.size()/2;i++){
            Goods temp = reverseList.get(i);
            reverseList.set(i,reverseList.get(reverseList.size()-1-i));
            reverseList.set(reverseList.size()-1-i,temp);
        }
        giftsAdapter.addAll(reverseList);
        fastPresent = true;
        // When no user is logged in, the balances stay at zero until setUserAttrs is called.
        if (Config.get().isLogged()) {
            UserInfo userAttrs = (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
            pointsAvailable = (int) userAttrs.getPoint();
            uCoinAvailable = userAttrs.getCoin();
            // A negative ingot count is clamped to 0 here, whereas setUserAttrs keeps the old
            // value instead.
            int ucoinIngot = Math.max(0,userAttrs.getGameCoinIngot());
            coinsAvailable = ucoinIngot;
        }
        // The field initializer to 0 below runs before this constructor body, so this assignment
        // is the value that remains.
        this.gameIcon = gameIcon;
    }
    private int gameIcon = 0;

    @Override
    public void onGiftPresentSelected(Goods giftGoods, View view) {
        // A tap on the gift already held in the current slot is ignored, so its chosen amount and
        // cost text are not reset; a new selection resets the amount to 1 and prices it.
        boolean doubleTap = aGiftSelected[giftSelectPosition] != null && aGiftSelected[giftSelectPosition].equals(giftGoods);
        if (!doubleTap) {
            int position = giftGoods.getPosition();
            giftSelectPosition = position;
            aGiftSelected[giftSelectPosition] = giftGoods;
            showAmountSelectPanel(view);
            mGiftAmountText.setText(String.valueOf(1));
            confirmGiftAmount(1);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSubmit(String content) {

    }

    @Override
    public void onAttached(ViewGroup parent) {
    }

    public GiftPopup setGiftPresentPopupListener(GiftPresentPopupListener giftPresentPopupListener) {
        this.giftPresentPopupListener = giftPresentPopupListener;
        return this;
    }

    public GiftPopup setUserAttrs(UserInfo userAttrs) {
        // A null profile leaves every balance as it was; a negative ingot count leaves
        // coinsAvailable unchanged.
        if (userAttrs != null) {
            pointsAvailable = (int) userAttrs.getPoint();
            uCoinAvailable = userAttrs.getCoin();
            int coin = userAttrs.getGameCoinIngot();
            if (coin < 0) {

            }
            else {
                coinsAvailable = coin;
            }
        }
        return this;
    }

    //直接调用这个函数来弹出
    @Override
    public void show(Activity activity) {
        super.show(activity);
        // Color 0 is fully transparent, so the activity stays visible behind the panel.
        mPopupView.setBackgroundColor(0);
        preparePopupContent(mContentView);
    }

    @Override
    public void release() {
        // Nulling the field makes a repeated release do nothing; each show registers a fresh
        // receiver through preparePopupContent.
        if (giftBroadcastReceiver != null) {
            InnerBroadcastManager.unregisterReceiver(mContentView.getContext(), giftBroadcastReceiver);
            giftBroadcastReceiver = null;
        }
    }

    /**
     * Handed to PayAlertPopup; a message with what 901 resumes the send that the pay confirmation
     * interrupted.
     */
    android.os.Handler mHandler2 = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 901:{
                    sendGiftContinue();
                }
                break;
            }
        }
    };

    /**
     * Re-reads the amount text and sends the same way as the confirmed branch of onClick; empty
     * text counts as 0, so nothing is sent.
     */
    private void sendGiftContinue(){
        String giftAmount = mGiftAmountText.getText().toString().trim();
        int giftCount = !TextUtils.isEmpty(giftAmount) ? Integer.parseInt(giftAmount) : 0;
        if (aGiftSelected[giftSelectPosition] != null && giftCount > 0) {
            if (fastPresent) {
                pileUpGiftPresent(aGiftSelected[giftSelectPosition], giftCount);
            } else if (giftPresentPopupListener != null) {
                giftPresentPopupListener.onGiftPresent(aGiftSelected[giftSelectPosition], giftCount, true);
            }
        }
    }

    // ------------------------ Implements Field
    @Override
    public int setContentLayout(Context context) {
        return ResUtil.getLayoutId(mActivity, "wml_studio_gifts_popup");
    }

    @Override
    public Point setContentSize() {
        return new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void init(Context context) {
        mContext = context;
        findView(context);
    }

    @Override
    public void onClick(View v) {
        // The compareAndSet keeps a dismiss from running while a picker is open or another dismiss
        // is under way.
        if(v == mRelativeLayout){
            if (exits.compareAndSet(false, true)){
                dismiss();
                exits.set(false);
            }
            return;
        }
        else if(v == mPresentButton){
            if(!NetworkUtil.isNetworkAvailable(mContext)){
                ToastUtil.show(mContext,"暂无网络");
                return;
            }


            String giftAmount = mGiftAmountText.getText().toString().trim();
            int giftCount = !TextUtils.isEmpty(giftAmount) ? Integer.parseInt(giftAmount) : 0;
            if (giftCount == 0) {
                ToastUtil.show(mContext,"请先选定礼物");
                return;
            }
            else{
                // Unless the "select" preference in "pay_alert" is "yes", the send waits for
                // PayAlertPopup, priced as unit price times count, for example 10 × 66 = 660, and
                // continues later through mHandler2.
                preferences = mActivity.getSharedPreferences("pay_alert", Context.MODE_PRIVATE);
                String result = preferences.getString("select","");
                if(!result.equals("yes")){

                    new PayAlertPopup(homeHandler,aGiftSelected[giftSelectPosition].getPriceShopping()*giftCount,mHandler2).show(mActivity);
                    return;
                }
                else{
                    // With the confirmation already accepted, fastPresent piles the send into a
                    // combo; otherwise the listener gets one direct send.
                    if (aGiftSelected[giftSelectPosition] != null && giftCount > 0) {
                        if (fastPresent) {
                            pileUpGiftPresent(aGiftSelected[giftSelectPosition], giftCount);
                        } else if (giftPresentPopupListener != null) {
                            giftPresentPopupListener.onGiftPresent(aGiftSelected[giftSelectPosition], giftCount, true);
                        }
                    }
                }
            }
        }
        else if(v == mGiftAmountText){
            // The picker only opens once a gift is held in the current slot; its dismiss listener
            // clears exits again.
            if (aGiftSelected[giftSelectPosition] == null) {
                return;
            }
            if (exits.compareAndSet(false, true)){
                GiftAmountPickerDialog giftAmountPickerDialog = new GiftAmountPickerDialog.Builder(v.getContext())
                        .setOnGiftAmountPickListener(new GiftAmountPickerDialog.OnGiftAmountPickListener() {
                            @Override
                            public void onRedeemGift(int count) {
                                mGiftAmountText.setText(String.valueOf(count));
                                confirmGiftAmount(count);
                            }
                        }).build();
                giftAmountPickerDialog.setOnDismissListener(new PopDismissSysUiCallback() {
                    @Override
                    protected View mountView() {
                        // 释放Dialog。
                        exits.set(false);
                        return null;
                    }
                });
                giftAmountPickerDialog.show();
            }
        }
        // Every click falls through to here; only views carrying an Integer tag, which
        // showAmountSelectPanel puts on the quick-pick entries, go further.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int count = (int) v.getTag();
        if (count > 0) {
            // The previous entry's background is restored before the new one is tracked.
            if (lastItem != null) {
                ViewUtils.setBackground(lastItem, "wml_gift_item_bg");
            }
            lastItem = v;

            // Tag 1 marks the custom entry, which opens the amount picker instead of setting a
            // fixed combo count, and it is not highlighted.
            if (count == 1) {
                if (aGiftSelected[giftSelectPosition] != null){
                    if (exits.compareAndSet(false, true)){
                        GiftAmountPickerDialog giftAmountPickerDialog = new GiftAmountPickerDialog.Builder(v.getContext())
                                .setOnGiftAmountPickListener(new GiftAmountPickerDialog.OnGiftAmountPickListener() {
                                    @Override
                                    public void onRedeemGift(int count) {
                                        mGiftAmountText.setText(String.valueOf(count));
                                        confirmGiftAmount(count);
                                    }
                                }).build();
                        giftAmountPickerDialog.setOnDismissListener(new PopDismissSysUiCallback() {
                            @Override
                            protected View mountView() {
                                // 释放Dialog。
                                exits.set(false);
                                return null;
                            }
                        });
                        giftAmountPickerDialog.show();
                    }
                }
            } else {
                // A fixed combo highlights its entry and sets the amount, for example tag 520 sets
                // the amount to 520 and reprices it.
                ViewUtils.setBackground(lastItem, "win_doublehit_selection");
                mGiftAmountText.setText(String.valueOf(count));
                confirmGiftAmount(count);
            }
        }
    }

    /**
     * Writes "需要消耗" (needs to consume), the ingot icon and count times unit price, for example 66
     * × 10 gives 660; with no gift in the current slot the cost text is hidden.
     */
    @UiThread
    private void confirmGiftAmount(int count) {
        if (aGiftSelected[giftSelectPosition] != null) {
            mGiftSpendText.setVisibility(View.VISIBLE);
            int price = aGiftSelected[giftSelectPosition].getPriceShopping();
            Context context = mGiftSpendText.getContext();
            mGiftSpendText.setText("需要消耗");
            mGiftSpendText.insertDrawable(ResUtil.getDrawableId(context, "win_yuanbao"));
            mGiftSpendText.append(count * price + "");

        } else {
            ViewUtils.visible(mGiftSpendText, false);
        }
    }

    /**
     * Checks and reserves the balance for one send by gift type, returning false to stop the send.
     */
    private boolean hasEnoughPointsForPresent(Goods giftGoods, int count) {
        boolean keepGoing = true;
        switch (giftGoods.getType()) {
            case 1:
                int price = giftGoods.getPriceShopping();
                int sum = count * price;
                // For example, with 500 available, price 10 and count 66, 660 > 500 opens the
                // recharge dialog and blocks the send; otherwise the sum is deducted locally at
                // once.
                if (sum > coinsAvailable) {
                    RechangeDialog rechangeDialog = new RechangeDialog.Builder(mContext)
                            .setOnRechangeListener(new RechangeDialog.OnRechangeListener() {
                                @Override
                                public void onClickRechange() {
                                    giftPresentPopupListener.onClickRechange();
                                }
                            }).build();

                    rechangeDialog.setOnDismissListener(new PopDismissSysUiCallback() {
                        @Override
                        protected View mountView() {
                            // 释放Dialog。
                            exits.set(false);
                            return null;
                        }
                    });
                    rechangeDialog.show();
                    keepGoing = false;
                } else {
                    coinsAvailable = coinsAvailable - sum;
                }
                break;
            case 3:
                sum = count * giftGoods.getPriceShopping();
                // Type 3 spends uCoinAvailable, and a shortfall closes the whole popup instead of
                // prompting.
                if (sum > uCoinAvailable) {
                    dismiss();
                    return false;
                }
                uCoinAvailable = uCoinAvailable - sum;
                break;
            case 4:
                // Type 4 gifts are limited by free plus owned stock; nothing is deducted here
                // because updateGoodsInfoAfterSent lowers the stock after the send. Any other type
                // passes.
                int totalNum = giftGoods.getAmountFree() + giftGoods.getAmount();
                if (count > totalNum) {
                    return false;
                }
                break;
            default:
                break;
        }
        return keepGoing;
    }

    /**
     * Each accepted send is reported at once through onPresentBatter, added to the gift's running
     * total, and its timer restarted; only when three seconds pass with no further send of that
     * gift does postGiftSent report the sum. For example, sends of 10 and 66 within 3 s give two
     * onPresentBatter calls, then one onGiftPresent with 76.
     */
    @UiThread
    private void pileUpGiftPresent(Goods giftGoods, int giftCount) {
        if (giftGoods == null || giftCount < 1) {
            return;
        }
        if (hasEnoughPointsForPresent(giftGoods, giftCount)) {
            if (giftPresentPopupListener != null) {
                giftPresentPopupListener.onPresentBatter(giftGoods, giftCount);
                // Stock is only updated when a listener is set.
                updateGoodsInfoAfterSent(giftGoods, giftCount);
            }
            aBatterGrandTotal[giftSelectPosition] = aBatterGrandTotal[giftSelectPosition] + giftCount;
            // Cancelling the old timer is what restarts the quiet period; without it the first
            // timer would report a partial total early.
            if (aGiftPostTimer[giftSelectPosition] != null) {
                aGiftPostTimer[giftSelectPosition].cancel();
            }
            aGiftPostTimer[giftSelectPosition] = new CountDownTimer(PRESENT_BATTER_INTERVAL, 30L) {
                // Captures the position when the timer is made, so picking another gift before it
                // ends still reports the right gift and total.
                int i = giftSelectPosition;

                @Override
                public void onTick(long millisUntilFinished) {
                    float v = millisUntilFinished * 1.0F / PRESENT_BATTER_INTERVAL;

                }

                @Override
                public void onFinish() {
                    postGiftSent(aGiftSelected[i], i);
                }
            };
            aGiftPostTimer[giftSelectPosition].start();
        }
    }

    /**
     * Clears the total before calling back, so the next combo starts from zero; without a listener
     * the total is kept and the timer is not cancelled.
     */
    private void postGiftSent(Goods giftSelected, int position) {
        if (giftSelected != null && aBatterGrandTotal[position] > 0) {
            if (giftPresentPopupListener != null) {
                if (aGiftPostTimer[position] != null) {
                    aGiftPostTimer[position].cancel();
                }
                int totalQuantityOfSelectedGift = aBatterGrandTotal[position];
                aBatterGrandTotal[position] = 0;
                giftPresentPopupListener.onGiftPresent(giftSelected, totalQuantityOfSelectedGift, true);
            }
        }
    }

    /**
     * Spends free stock before owned stock, never going below 0. For example, free 3, owned 10 and
     * count 5 leave free at 0 with 2 over, so owned becomes 8; with free 0 and count 4, owned
     * drops by 4. A gift the adapter cannot find is left alone.
     */
    private void updateGoodsInfoAfterSent(Goods giftGoods, int count) {
        int idx = giftsAdapter.indexOf(giftGoods);
        if (idx != -1) {
            GiftGoodsWrapper wrapper = giftsAdapter.getItem(idx);
            Goods g = wrapper.gift();
            int amountFree = g.getAmountFree();
            if (amountFree > 0) {
                amountFree = amountFree - count;
                g.setAmountFree(Math.max(0, amountFree));
            } else {
                amountFree = -count;
            }
            if (amountFree <= 0) {
                int amount = g.getAmount();
                amount = amount + amountFree;
                g.setAmount(Math.max(0, amount));
                amountFree = -amountFree;
            }
            if (amountFree < 0) {
            }
        }
    }

    /**
     * Does nothing unless the popup is showing and the strip exists.
     */
    private void showAmountSelectPanel(View v) {
        if (!isShowing()) {
            return;
        }
        if (mGiftBatterBox == null) {
            return;
        }
        // 1 stands for the custom amount entry
        final int[] AMOUNTS = {10, 66, 99, 520, 666, 1314, 1};

        int idx = 0;
        for (int i = 0; i < mGiftBatterBox.getChildCount(); i++) {
            View child = mGiftBatterBox.getChildAt(i);
            if (child instanceof TextView) {
                int tag = AMOUNTS[idx++];
                TextView text = (TextView) child;
                text.setTag(tag);
                if (tag == 1) {
                    // "自定义" reads "custom"; the other entries read "N 连击", an N-hit combo.
                    text.setText(String.format("%s", "自定义"));
                } else {
                    text.setText(String.format("%s 连击", tag));
                }
                text.setBackgroundColor(Color.TRANSPARENT);
                text.setOnClickListener(this);
            }
        }

        // The strip's top lines up with the tapped item in the window, clamped to at least 0 and
        // moved up if it would pass the screen bottom; for example, screen height 1920, item top
        // 1800 and strip height 300 give top 1620.
        Point point = ScreenUtil.getScreenSize(mContext);

        int[] ints = new int[2];
        v.getLocationInWindow(ints);
        int top = Math.max(0, ints[1]);
        int itemHeight = Math.max(mGiftBatterBox.getHeight(), ContextUtils.getDimens(v.getContext(), "wml_studio_gift_present_quick_pick_width"));
        int batterHeight = itemHeight;
        if (top + batterHeight > point.y) {
            top = point.y - batterHeight;
        }

        ((ViewGroup.MarginLayoutParams) mGiftBatterBox.getLayoutParams()).topMargin = top;

        // Fades in from 0.6 alpha and slides up from a third of its height over 200 ms; the strip
        // becomes visible and enabled when the animation starts, and requestLayout there applies
        // the new top margin.
        PropertyValuesHolder showAlpha = PropertyValuesHolder.ofFloat("alpha", 0.6F, 1.0F);
        PropertyValuesHolder showTrans = PropertyValuesHolder.ofFloat("translationY", mGiftBatterBox.getHeight()
                / 3, 0);
        ObjectAnimator showAnim = ObjectAnimator.ofPropertyValuesHolder(mGiftBatterBox, showAlpha, showTrans);
        showAnim.setInterpolator(new DecelerateInterpolator());
        showAnim.setDuration(200).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (mGiftBatterBox != null) {
                    mGiftBatterBox.requestLayout();
                    mGiftBatterBox.setEnabled(true);
                    mGiftBatterBox.setVisibility(View.VISIBLE);
                }

            }
        });
        showAnim.start();
    }

    /**
     * Views are found by resource name through ResUtil.
     */
    private void findView(Context context) {

        mGiftsRecyclerList = (RecyclerView) mContentView.findViewById(ResUtil.getViewId(context, "wml_recycler_list"));

        mGiftSpendText = (YZLiveRichTextView) mContentView.findViewById(ResUtil.getViewId(context, "wml_tv_spend"));
        mGiftAmountText = (TextView) mContentView.findViewById(ResUtil.getViewId(context, "wml_tv_amount"));
        mPresentButton = (ImageView) mContentView.findViewById(ResUtil.getViewId(context, "wml_btn_present"));
        mGiftBatterBox = (LinearLayout) mContentView.findViewById(ResUtil.getViewId(context, "wml_ll_gift_batters"));
        mRelativeLayout = (RelativeLayout)mContentView.findViewById(ResUtil.getViewId(context,"wml_content"));
        mRelativeLayout1 = (RelativeLayout) mContentView.findViewById(ResUtil.getViewId(context,"wml_relative"));

        layoutManager = new GridLayoutManager(context,2);
        mGiftsRecyclerList.setLayoutManager(layoutManager);
        // The amount starts at "0", so the present button refuses to send until a gift is picked.
        mGiftAmountText.setGravity(Gravity.CENTER);
        mGiftAmountText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mGiftAmountText.setText("0");
        mRelativeLayout.setOnClickListener(this);
        mGiftSpendText.setOnClickListener(this);
        mGiftAmountText.setOnClickListener(this);
        mPresentButton.setOnClickListener(this);

        // The quick-pick strip stays hidden and disabled until the first selection calls
        // showAmountSelectPanel.
        mGiftBatterBox.setVisibility(View.INVISIBLE);
        mGiftSpendText.setVisibility(View.VISIBLE);
        mGiftBatterBox.setEnabled(false);
        mGiftBatterBox.setOnClickListener(this);
        mRelativeLayout1.setOnClickListener(this);
    }


    /**
     * Slides the content in from the right over 300 ms, using the laid-out width, or the width
     * field while the view still reports 0.
     */
    protected void preparePopupContent(final View contentView) {
        int width = contentView.getWidth();
        width = width > 0 ? width : this.width;
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", width, 0);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(contentView, translationX);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300).start();
        // After the constructor's reversal, item 0 is the last gift of the original list, and its
        // type decides specialGiftSticky.
        if (giftsAdapter.getItemCount() > 0) {
            GiftGoodsWrapper gift = giftsAdapter.getItem(0);
            assert gift != null;
            specialGiftSticky = gift.gift().getType() == 4;
        }
        mGiftsRecyclerList.setAdapter(giftsAdapter);
        giftsAdapter.setOnGiftPresentSelectListener(this);

        if (mGiftBatterBox != null) {
            mGiftBatterBox.setEnabled(false);
            mGiftBatterBox.setVisibility(View.INVISIBLE);

        }


        // Each GIFT_PRESENT broadcast refreshes the balances from the attached profile and, for
        // type 4 goods, lowers the stock by the sent count, 1 if the extra is absent; release
        // unregisters it.
        giftBroadcastReceiver = new InnerBroadcastManager.InnerBroadcastReceiver() {
            @Override
            protected void onReceiveBroadcast(Context context, @NonNull Intent intent) {
                setUserAttrs((UserInfo) intent.getParcelableExtra("_extra_user_profile"));
                Goods g = intent.getParcelableExtra("_gift_present_goods");
                if (g != null && g.getType() == 4) {
                    int count = intent.getIntExtra("_gift_present_count", 1);
                    updateGoodsInfoAfterSent(g, count);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.teldero.sdk.live.action.GIFT_PRESENT");
        InnerBroadcastManager.registerReceiver(contentView.getContext(), giftBroadcastReceiver, filter);
    }

    /**
     * Set in preparePopupContent and cleared in release.
     */
    private BroadcastReceiver giftBroadcastReceiver;

    /**
     * Hands off to BasePopup.close.
     */
    public void dismiss() {
        close();
    }

    /**
     * onPresentBatter gets each single send of a combo; onGiftPresent gets a combo's summed count
     * or, when fastPresent is false, each send directly; onClickRechange fires from the recharge
     * dialog.
     */
    public interface GiftPresentPopupListener {
        void onPresentBatter(Goods selectedGift, int count);

        void onGiftPresent(Goods selectedGift, int count, boolean fast);

        void onClickRechange();
    }
}
