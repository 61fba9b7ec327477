package com.weldeno.moduel.bindphone;

import static com.weldeno.moduel.login.LoginTestHost.click;
import static com.weldeno.moduel.login.LoginTestHost.toastText;
import static com.weldeno.moduel.login.LoginTestHost.type;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.LoginTestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** Binding a phone to the logged-in account with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneDialogTest {

    private LoginEndpoints.Account account;

    @Before
    public void setUp() throws Exception {
        Activity activity = LoginTestHost.start();
        account = LoginEndpoints.createAccount("binder" + System.nanoTime() % 100000, "secret01");
        account.token = "token-" + account.userId;
        SessionStore.getInstance().setUserId(account.userId);
        SessionStore.getInstance().setAccessToken(account.username);
        SessionStore.getInstance().putProperty("token", account.token);
        new BindPhoneDialog(activity).show();
        type("ch_dialog_phone_number", "13600136000");
        click("ch_dialog_sendmsg");
        waitFor(() -> LoginEndpoints.SMS_OUTBOX.containsKey("13600136000")
                && LoginTestHost.topDialog() instanceof BindPhoneDialog);
    }

    @Test
    public void theSmsCodeBindsThePhone() throws Exception {
        type("ch_dialog_verification_code", LoginEndpoints.SMS_OUTBOX.get("13600136000"));
        click("ch_dialog_alert_ok");
        waitFor(() -> "绑定成功".equals(toastText()));

        assertEquals("13600136000", account.mobile);
        assertTrue(SessionStore.getInstance().getBooleanProperty("is_bound_phone"));
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        String code = LoginEndpoints.SMS_OUTBOX.get("13600136000");
        type("ch_dialog_verification_code", code.equals("0000") ? "1111" : "0000");
        click("ch_dialog_alert_ok");
        waitFor(() -> "绑定失败：验证码错误".equals(toastText()));

        assertNull(account.mobile);
    }
}
