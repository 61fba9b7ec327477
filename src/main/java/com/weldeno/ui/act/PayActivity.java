/*
 * Carries a payment request into its own activity and hands it to one of two payment paths. The
 * static starters pack the game order into Intent extras under fixed keys, adding the SDK order
 * and pay type when the route is "Act". onCreate reads the extras back into fields through
 * readIntent, then routePayment opens the cashier dialog for "Pay" or a channel chosen by payType
 * for "Act". The extra keys written in launchPayActivity must match those read in buildGameOrder
 * and buildActOrder. Outcomes and teardown are reported to the SdkLifeCycle singleton.
 */
package com.weldeno.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.MotionEvent;

import com.weldeno.api.PayCallBack;
import com.weldeno.async.BaseActivity;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.payment.GameOrder;
import com.weldeno.moduel.payment.SdkOrder;
import com.weldeno.moduel.h5pay.CashierDialog;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.moduel.m.channel.ChannelUtil;
import com.weldeno.util.Logger2;

@Keep
public class PayActivity extends BaseActivity {
   private static final String ACTIVITY_CLASS_NAME = "com.weldeno.ui.act.PayActivity";

   private static final String TAG = "PayActivity";

   /**
    * Route key read from the "from" extra; routePayment acts on "Pay" or "Act", and any other
    * value, including null, just finishes the activity.
    */
   private String fromType;

   private GameOrder gameOrder;
   /**
    * Together with payType, filled only on the "Act" route; on the "Pay" route actOrder stays null
    * and payType stays 0.
    */
   private SdkOrder actOrder;

    private int payType;

    //========: 生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no Intent there are no order fields to read, so the activity closes before any
        // routing.
        if (intent == null) {
            finish();
            return;
        }

        // readIntent must run first, because routePayment works only from the fields it fills.
        readIntent(intent);

        routePayment();
    }

    private void readIntent(Intent intent) {
        fromType = intent.getStringExtra("from");
        gameOrder = buildGameOrder(intent);
        if ("Act".equals(fromType)) {
            payType = intent.getIntExtra("payType", 0);
            actOrder = buildActOrder(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Releasing a touch on this activity's own window closes the page; the event is still
        // passed to super afterwards.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    private void routePayment() {
        if ("Pay".equals(fromType)) { // 普通充值
            new CashierDialog(this, gameOrder).show();
        } else if ("Act".equals(fromType)) { // 活动支付
            // The channel is built from payType and receives the game order through setPayInfo
            // before pay is called with the SDK order.
            Channel2 channel = ChannelUtil.createChannel(payType);
            channel.setPayInfo(gameOrder);
            channel.pay(this, actOrder, new PayCallBack() {
                @Override
                public void success(String orderNo) {
                    // Success and failure both report to SdkLifeCycle under the "Act" route and
                    // then close the page.
                    SdkLifeCycle.getInstance().onPaySuccess(getApplicationContext(), "Act", orderNo);

                    finishIfNotFinishing();
                }

                @Override
                public void failed(String reason) {
                    SdkLifeCycle.getInstance().onPayFailed("Act", reason);

                    finishIfNotFinishing();
                }
            });
        } else { // 参数错误
            finish();
        }
    }

    /**
     * Guards against a second finish when a pay callback and a touch release both try to close the
     * page.
     */
    final void finishIfNotFinishing() {
        if (!isFinishing()) {
            finish();
        }
    }

    private GameOrder buildGameOrder(Intent intent) {
        GameOrder gameOrder = new GameOrder();
        gameOrder.gameOrderNo = intent.getStringExtra("gameOrderNo");
        // Missing numeric extras fall back to 0; missing string extras come back null.
        gameOrder.money = intent.getFloatExtra("money", 0);
        gameOrder.gameMoney = intent.getIntExtra("gameMoney", 0);
        gameOrder.gameMoneyName = intent.getStringExtra("gameMoneyName");
        // The server value travels under the "gamePayExtra" key, matching what launchPayActivity
        // writes.
        gameOrder.gameServer = intent.getStringExtra("gamePayExtra");
        gameOrder.notifyUrl = intent.getStringExtra("notifyUrl");
        return gameOrder;
    }

    private SdkOrder buildActOrder(Intent intent) {
        SdkOrder sdkOrder = new SdkOrder();
        sdkOrder.sdkOrderNo = intent.getStringExtra("order_sdkOrder");
        sdkOrder.sessionToken = intent.getStringExtra("order_vipMarket");
        // Receives the JSON string that launchPayActivity produced with getExtraJson.
        sdkOrder.parseExtra(intent.getStringExtra("order_params"));
        sdkOrder.payMode = intent.getStringExtra("order_couponStatus");
        sdkOrder.tradeNo = intent.getStringExtra("order_couponAmt");
        // The flag becomes true only for the exact string "1"; "0" or a missing extra leaves the
        // SdkOrder default.
        if ("1".equals(intent.getStringExtra("order_hasSetPayPwd"))) {
            sdkOrder.hasSetPayPwd = true;
        }
        return sdkOrder;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        Logger2.info(TAG, "onActivityResult: requestCode_" + i + ", resultCode_" + i2);
        // Results are forwarded to SdkLifeCycle with request and result codes; super is not
        // called.
        SdkLifeCycle.getInstance().onActivityResult(this, intent, i, i2);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy");

        SdkLifeCycle.getInstance().takeCallBack("AlipayItem");
        // Called on every destroy with the current route, whether or not a pay callback already
        // reported a result.
        SdkLifeCycle.getInstance().onPayException(getApplicationContext(), fromType);
    }

    //========: 供外吊起
    @SuppressWarnings("ConstantConditions")
    public static void startPay(Activity activity, GameOrder gameOrder) {
        // No SdkOrder is passed and payType is 0; both are ignored because the "Act" extras are
        // skipped for "Pay".
        launchPayActivity(activity, gameOrder, null, "Pay", 0);
    }

    @SuppressWarnings("ConstantConditions")
    public static void startAct(Activity activity, GameOrder gameOrder, SdkOrder actOrder, int payType) {
        launchPayActivity(activity, gameOrder, actOrder, "Act", payType);
    }

    /**
     * gameOrder must be non-null, and actOrder must be non-null when from is "Act", or the field
     * reads throw a NullPointerException.
     */
    private static void launchPayActivity(Activity activity, GameOrder gameOrder, SdkOrder actOrder, String from, int payType) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("gameOrderNo", gameOrder.gameOrderNo);
        intent.putExtra("money", gameOrder.money);
        intent.putExtra("gameMoney", gameOrder.gameMoney);
        intent.putExtra("gameMoneyName", gameOrder.gameMoneyName);
        intent.putExtra("gamePayExtra", gameOrder.gameServer);
        intent.putExtra("notifyUrl", gameOrder.notifyUrl);
        intent.putExtra("from", from);

        if ("Act".equals(from)) {
            intent.putExtra("payType", payType);
            intent.putExtra("order_sdkOrder", actOrder.sdkOrderNo);
            intent.putExtra("order_params", actOrder.getExtraJson());
            intent.putExtra("order_couponStatus", actOrder.payMode);
            intent.putExtra("order_couponAmt", actOrder.tradeNo);
            // 读取端按字符串 "1" 判断
            intent.putExtra("order_hasSetPayPwd", actOrder.hasSetPayPwd ? "1" : "0");
            intent.putExtra("order_vipMarket", actOrder.sessionToken);
        }

        activity.startActivity(intent);
    }
}
