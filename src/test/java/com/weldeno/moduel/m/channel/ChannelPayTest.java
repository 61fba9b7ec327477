package com.weldeno.moduel.m.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.privatra.pay.activity.MiniProgramPayStandInActivity;
import com.unionpay.UPPayStandInActivity;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.h5pay.AlipayH5Dialog;
import com.weldeno.moduel.payment.PayTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.PayEndpoints;

/** The cashier's order handed to a pay SDK: its answer reaches the game. The SDK stand-ins take no money. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelPayTest {

    @After
    public void notPaidAgain() {
        PayTask.setResultStatusForTest(null);
        SessionStore.getInstance().setDeviceInfo(null);
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static PayTestSupport payWith(int payType) throws Exception {
        PayTestSupport s = PayTestSupport.loggedIn().openCashier();
        s.choosePayType(payType);
        s.submit();
        return s;
    }

    @Test
    public void alipayNotPaidTellsTheGame() throws Exception {
        PayTestSupport s = payWith(2);
        PayTestSupport.waitFor(s.game::answered);

        assertEquals("支付宝支付失败(6001)", s.game.failure);
    }

    @Test
    public void alipayPaidStatusIsASuccess() throws Exception {
        PayTask.setResultStatusForTest("9000");
        PayTestSupport s = payWith(2);
        PayTestSupport.waitFor(s.game::answered);

        assertNull(s.game.failure);
        assertTrue(s.game.successOrder.startsWith("SO"));
    }

    @Test
    public void unionPayCancelledOnItsScreen() throws Exception {
        PayTestSupport s = payWith(22);
        ShadowActivity pay = shadowOf(s.payActivity);
        PayTestSupport.waitFor(() -> pay.peekNextStartedActivityForResult() != null && pay.peekNextStartedActivityForResult().requestCode >= 0);

        ShadowActivity.IntentForResult opened = pay.getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(UPPayStandInActivity.class, opened.intent).setup().get();
        pay.receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        PayTestSupport.waitFor(s.game::answered);

        assertEquals("支付取消", s.game.failure);
    }

    @Test
    public void ipaynowCancelledTellsTheGame() throws Exception {
        install("com.tencent.mm");
        PayTestSupport s = payWith(25);
        PayTestSupport.waitFor(s.game::answered);

        assertEquals("交易状态:取消", s.game.failure);
    }

    @Test
    public void ipaynowNeedsWechat() throws Exception {
        PayTestSupport s = payWith(25);
        PayTestSupport.idle();

        assertEquals("未安装微信", PayTestSupport.latestToast());
        assertFalse(s.game.answered());
    }

    @Test
    public void alipayH5PaidWhenTheServerSaysSo() throws Exception {
        install("com.eg.android.AlipayGphone");
        serverPayList("[30]");
        PayTestSupport s = PayTestSupport.loggedIn().openCashier();
        s.submit();
        PayTestSupport.waitFor(() -> latest(AlipayH5Dialog.class) != null);

        PayEndpoints.settleForTest(s.userId); // the player paid on Alipay's H5 page
        latest(AlipayH5Dialog.class).findViewById(s.id("ch_dialog_pay_close")).performClick(); // "已完成支付"
        PayTestSupport.waitFor(s.game::answered);

        assertTrue(PayEndpoints.isPaid(s.game.successOrder));
    }

    @Test
    public void miniProgramFromTheServersPayList() throws Exception {
        install("com.tencent.mm");
        serverPayList("[28,2]");
        PayTestSupport s = PayTestSupport.loggedIn().openCashier();
        s.submit(); // the server's first pay type is selected
        ShadowActivity pay = shadowOf(s.payActivity);
        PayTestSupport.waitFor(() -> pay.peekNextStartedActivityForResult() != null && pay.peekNextStartedActivityForResult().requestCode >= 0);

        ShadowActivity.IntentForResult opened = pay.getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(MiniProgramPayStandInActivity.class, opened.intent).setup().get();
        pay.receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        PayTestSupport.waitFor(s.game::answered);

        assertEquals("未完成支付", s.game.failure);
    }

    /** The pay types (pay_sort) the enter-game answer gave, first = selected. */
    private static void serverPayList(String paySort) {
        GameInfo game = new GameInfo();
        game.sdkVersion = paySort;
        SessionStore.getInstance().setDeviceInfo(game);
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }
}
