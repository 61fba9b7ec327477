package com.weldeno.moduel.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.h5pay.PasswordDialog;
import com.weldeno.moduel.m.channel.PayTimer;
import com.weldeno.ui.widget.ConfirmDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.PayEndpoints;

/** The cashier's jobs: pay with the SDK's coins, refuse without balance, coupons (the best applied, one covering the order), the pay password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashierPayTest {

    private static ConfirmDialog shownConfirm() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) {
                return (ConfirmDialog) d;
            }
        }
        return null;
    }

    /** Taps the positive button of the confirm dialog once it shows. */
    private static void confirm() throws Exception {
        PayTestSupport.waitFor(() -> shownConfirm() != null);
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("ch_dialog_alert_ok", "id",
                RuntimeEnvironment.getApplication().getPackageName());
        shownConfirm().findViewById(id).performClick();
    }

    @Test
    public void coinsPayTheOrderFromTheWallet() throws Exception {
        PayTestSupport s = PayTestSupport.loggedIn();
        PayEndpoints.credit(s.userId, 100, 0);
        s.openCashier();
        PayTestSupport.waitFor(() -> PayTimer.getInstance().isLoaded());

        s.submit(); // coins are the first pay type: 6 yuan = 60 coins, asked to confirm
        confirm();
        PayTestSupport.waitFor(s.game::answered);

        assertNull(s.game.failure);
        assertTrue(PayEndpoints.isPaid(s.game.successOrder));
    }

    @Test
    public void coinsWithoutBalanceAreRefused() throws Exception {
        PayTestSupport s = PayTestSupport.loggedIn().openCashier();
        PayTestSupport.waitFor(() -> PayTimer.getInstance().isLoaded());

        s.submit();
        PayTestSupport.idle();

        assertEquals("余额不足", PayTestSupport.latestToast());
        assertFalse(s.game.answered());
    }

    @Test
    public void aCouponCoveringTheOrderSettlesIt() throws Exception {
        PayTestSupport s = PayTestSupport.loggedIn();
        PayEndpoints.giveCoupon(s.userId, "C" + s.userId, "6元券", 600, 0, "");
        s.openCashier();
        s.cashier.onWindowFocusChanged(true); // the cashier's window gets focus: coupons are fetched
        PayTestSupport.waitFor(() -> PayTimer.getInstance().isLoaded()
                && ((TextView) s.view("ch_dialog_pay_coupon_value")).getText().toString().startsWith("-¥"));

        s.submit();
        confirm(); // "抵扣后需要支付草花币个数为0"
        PayTestSupport.waitFor(s.game::answered);

        assertNotNull(s.game.successOrder);
        assertTrue(PayEndpoints.isPaid(s.game.successOrder));
    }

    @Test
    public void theLargestUsableCouponIsApplied() throws Exception {
        PayTestSupport s = PayTestSupport.loggedIn();
        PayEndpoints.giveCoupon(s.userId, "S" + s.userId, "满1减0.5", 50, 100, "");
        PayEndpoints.giveCoupon(s.userId, "B" + s.userId, "满5减2", 200, 500, "");
        PayEndpoints.giveCoupon(s.userId, "U" + s.userId, "满30减10", 1000, 3000, "");
        s.openCashier();
        s.cashier.onWindowFocusChanged(true);
        PayTestSupport.waitFor(() -> ((TextView) s.view("ch_dialog_pay_coupon_value")).getText().toString().startsWith("-¥"));

        assertEquals("-¥2.0", ((TextView) s.view("ch_dialog_pay_coupon_value")).getText().toString());
        assertEquals("40个", ((TextView) s.view("tv_confirm_money")).getText().toString()); // 60 coins less 20
    }

    @Test
    public void aWrongPayPasswordIsAskedAgain() throws Exception {
        PayTestSupport s = PayTestSupport.loggedIn();
        PayEndpoints.credit(s.userId, 100, 0);
        final boolean[] set = new boolean[1];
        PaymentApi.setPayPassword(RuntimeEnvironment.getApplication(), "123456", new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                set[0] = true;
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError(message);
            }
        });
        PayTestSupport.waitFor(() -> set[0]);
        s.openCashier();
        PayTestSupport.waitFor(() -> PayTimer.getInstance().isLoaded());

        s.submit();
        confirm(); // pay 60 coins: no password given, the back end answers 413
        confirm(); // "支付密码不正确" -> "重新输入"
        PayTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        PasswordDialog pad = (PasswordDialog) ShadowDialog.getLatestDialog();
        for (char digit : "123456".toCharArray()) {
            pad.findViewById(s.id("ch_dialoog_pay_security_set_num_" + digit)).performClick();
        }
        PayTestSupport.waitFor(s.game::answered);

        assertTrue(PayEndpoints.isPaid(s.game.successOrder));
    }
}
