package com.weldeno.moduel.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ListView;

import com.weldeno.api.PayCallBack;
import com.weldeno.context.AppContext;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.h5pay.CashierDialog;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.moduel.m.channel.Channel2;
import com.weldeno.ui.act.PayActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.LoginEndpoints;
import standin.StandInServer;

/** A logged-in user on the stand-in server, the game's pay call and the cashier it opens, as a player drives them. */
public final class PayTestSupport {

    private static final AtomicInteger USERS = new AtomicInteger(7000);

    /** The game's PayCallBack: what it was told. */
    public static final class GameCallback implements PayCallBack {
        public String successOrder;
        public String failure;

        @Override
        public void success(String orderNo) {
            successOrder = orderNo;
        }

        @Override
        public void failed(String msg) {
            failure = msg;
        }

        public boolean answered() {
            return successOrder != null || failure != null;
        }
    }

    public String userId;
    public final GameCallback game = new GameCallback();
    public Activity gameActivity;
    public PayActivity payActivity;
    public CashierDialog cashier;

    /** Starts the stand-in server, makes an account there and logs it in (the login answer's fields). */
    public static PayTestSupport loggedIn() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        StandInServer.start();
        PayTestSupport s = new PayTestSupport();
        LoginEndpoints.Account account = LoginEndpoints.createAccount("player" + USERS.incrementAndGet(), "pw123456");
        account.token = "token" + account.userId;
        s.userId = account.userId;
        Map<String, String> login = new HashMap<>();
        login.put("userid", account.userId);
        login.put("username", account.username);
        login.put("token", account.token);
        SessionStore.getInstance().saveLoginData(new AccountInfo2(login));
        SessionState.getInstance().setLoginState(2);
        return s;
    }

    /** The game pays 6 yuan for 60 gems: SdkLifeCycle.pay opens PayActivity, which shows the cashier. */
    public PayTestSupport openCashier() {
        gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkLifeCycle.getInstance().pay(gameActivity, "G" + userId, 6f, 60, "元宝", "s1", "http://game/notify", game);
        Intent intent = shadowOf(gameActivity).getNextStartedActivity();
        payActivity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CashierDialog) {
                cashier = (CashierDialog) d;
            }
        }
        idle();
        return this;
    }

    public int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    public View view(String name) {
        return cashier.findViewById(id(name));
    }

    /** Taps the pay type in the cashier's list (after "more"). */
    public void choosePayType(int type) {
        view("layout_more").performClick();
        ListView list = (ListView) view("ch_layout_new_pay_select_type_list");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Channel2) list.getAdapter().getItem(i)).getType() == type) {
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("pay type " + type + " not offered");
    }

    public void submit() {
        view("ch_dailog_pay_sumbit1").performClick();
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive from other threads), or fails after
     * 5 s; unlike LoginTestHost.waitFor the clock stays put, so the cashier's timers do not run out meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The text of the latest toast (ToastUtil2 may show it in its own layout). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View view = toast.getView();
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child instanceof TextView) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
