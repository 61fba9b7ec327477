package com.weldeno.moduel.auth;

import static com.weldeno.moduel.login.LoginTestHost.click;
import static com.weldeno.moduel.login.LoginTestHost.toastText;
import static com.weldeno.moduel.login.LoginTestHost.topDialog;
import static com.weldeno.moduel.login.LoginTestHost.type;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.moduel.login.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** Real-name auth at login (identity.showAuthTip 1): the login waits for smrz/identity. */
@RunWith(RobolectricTestRunner.class)
public class AuthTipDialogTest {

    private LoginEndpoints.Account account;

    @Before
    public void setUp() throws Exception {
        Activity activity = LoginTestHost.start();
        LoginEndpoints.showAuthTip = 1;
        account = LoginEndpoints.createAccount("player" + System.nanoTime() % 100000, "secret01");
        new LoginDialog(activity, LoginType.NORMAL).show();
        type("ch_dialog_login_edit_user", account.username);
        type("ch_dialog_login_edit_pwd", "secret01");
        click("ch_dialog_login_entergame");
        waitFor(() -> topDialog() instanceof AuthTipDialog);
    }

    @After
    public void tearDown() {
        LoginEndpoints.showAuthTip = 0;
    }

    @Test
    public void realNameFinishesTheLogin() throws Exception {
        assertNull(SessionStore.getInstance().getUserId());
        type("ch_register_alert_edit1", "李四");
        type("ch_register_alert_edit2", "110105201501010017");
        click("ch_dialog_auth_ok");
        waitFor(() -> SessionStore.getInstance().getUserId() != null);

        assertEquals(account.userId, SessionStore.getInstance().getUserId());
        assertTrue(account.authenticated);
        assertEquals(1, account.underAge);
        assertEquals(1, SessionStore.getInstance().getLoginAuthData().underAgeStatus);
    }

    @Test
    public void aWrongIdCardIsRefused() throws Exception {
        type("ch_register_alert_edit1", "李四");
        type("ch_register_alert_edit2", "110105201501010016");
        click("ch_dialog_auth_ok");
        waitFor(() -> "请输入正确的姓名和身份证号".equals(toastText()));

        assertFalse(account.authenticated);
        assertTrue(topDialog() instanceof AuthTipDialog);
        assertNull(SessionStore.getInstance().getUserId());
    }
}
