package com.weldeno.moduel.login;

import static com.weldeno.moduel.login.LoginTestHost.click;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.auth.AuthTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.CoreEndpoints;
import standin.LoginEndpoints;

/** Outgoing-SMS register (login_method 1): the device texts notify_mobile, register/msgFastReg signs its phone in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginDialogTest {

    @After
    public void tearDown() {
        CoreEndpoints.notifyMobile = "";
        LoginEndpoints.showAuthTip = 0;
    }

    @Test
    public void theTextSentToTheNotifyNumberRegistersThePhone() throws Exception {
        new SmsLoginDialog(phoneThatTexts()).show();
        click("ch_sms_login_btn");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("10690000", sent.getDestinationAddress());
        carrierDelivers(sent);
        waitFor(() -> SessionStore.getInstance().getUserId() != null);

        LoginEndpoints.Account account = LoginEndpoints.accountByName("13900139000");
        assertNotNull(account);
        assertEquals("13900139000", account.mobile);
        assertEquals(account.userId, SessionStore.getInstance().getUserId());
    }

    @Test
    public void afterTheRealNameTipIsCancelledTheButtonTextsAgain() throws Exception {
        LoginEndpoints.showAuthTip = 1; // real name at login, with 取消
        new SmsLoginDialog(phoneThatTexts()).show();
        click("ch_sms_login_btn");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        carrierDelivers(sms.getLastSentTextMessageParams());
        waitFor(() -> LoginTestHost.topDialog() instanceof AuthTipDialog);
        click("ch_dialog_auth_cancel");
        sms.clearLastSentTextMessageParams();

        click("ch_sms_login_btn");

        assertNotNull(sms.getLastSentTextMessageParams());
    }

    private static Activity phoneThatTexts() throws Exception {
        Activity activity = LoginTestHost.start();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13900139000");
        shadowOf(tm).setIsSmsCapable(true);
        Field service = TelephonyManager.class.getDeclaredField("sISms"); // an SMS service that answers nothing
        service.setAccessible(true);
        service.set(null, Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == int.class
                        ? (Object) 0 : m.getReturnType() == long.class ? (Object) 0L : null));
        CoreEndpoints.notifyMobile = "10690000";
        SessionState.getInstance().setNickName("10690000"); // sdk/init's notify_mobile
        return activity;
    }

    /** The carrier: the SMS reaches the gateway, the device gets "sent". */
    private static void carrierDelivers(ShadowSmsManager.TextSmsParams sent) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18480/sms/receive").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("sender=13900139000&destination=10690000&text="
                + URLEncoder.encode(sent.getText(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(sent.getSentIntent()).getSavedIntent(),
                null, null, null, Activity.RESULT_OK, null, null);
    }
}
