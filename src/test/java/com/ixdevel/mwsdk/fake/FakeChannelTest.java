package com.ixdevel.mwsdk.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.weldeno.moduel.payment.PayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.MiddlewareEndpoints;
import standin.StandInServer;

/** Settings with blank plug-in keys: the fake channel's dialogs, middleware test/login and test/pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FakeChannelTest {

    private final List<Object> results = new ArrayList<>();

    @Test
    public void fakeLoginAndPayThroughCHPlatform() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CHPlatform platform = CHPlatform.getInstance();
        platform.onAppAttachBaseContext(app, app);
        InternalConfig.getInstance().getSDKParams().put("CH_USER_PLUGIN", "");
        InternalConfig.getInstance().getSDKParams().put("CH_PAY_PLUGIN", "");
        platform.setSDKListener(listener());
        platform.init(Robolectric.buildActivity(Activity.class).setup().get());

        press("模拟初始化", DialogInterface.BUTTON_POSITIVE);
        PayTestSupport.waitFor(() -> !results.isEmpty());
        assertTrue(((InitResult) results.get(0)).success);

        platform.login(platform.getContext());
        press("模拟登录", DialogInterface.BUTTON_POSITIVE);
        PayTestSupport.waitFor(() -> results.size() > 1);
        LoginResult login = (LoginResult) results.get(1);
        assertTrue(login.msg, login.success);
        assertFalse(login.sdkUserId.isEmpty());

        PayParams order = new PayParams();
        order.setOrderID("FAKE" + System.nanoTime());
        order.setPrice(6);
        platform.pay(order);
        PayTestSupport.waitFor(() -> results.size() > 2);
        assertEquals(402, ((PayResult) results.get(2)).getCode());

        MiddlewareEndpoints.markPaid(order.getOrderID());
        platform.pay(order);
        PayTestSupport.waitFor(() -> results.size() > 3);
        PayResult paid = (PayResult) results.get(3);
        assertTrue(paid.isSuccess());
        assertEquals(order.getOrderID(), paid.getCpOrder());
    }

    private static void press(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
    }

    private ISdkEventListener listener() {
        return new ISdkEventListener() {
            public void onResult(int code, int subCode, String extra) { }
            public void onInitResult(InitResult result) { results.add(result); }
            public void onLoginResult(LoginResult result) { results.add(result); }
            public void onSwitchLogin(LoginResult result) { }
            public void onLogout() { }
            public void onPayResult(PayResult result) { results.add(result); }
            public void onExit() { }
        };
    }
}
