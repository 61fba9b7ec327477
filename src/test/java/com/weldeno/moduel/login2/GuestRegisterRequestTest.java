package com.weldeno.moduel.login2;

import static com.weldeno.moduel.login.LoginTestHost.click;
import static com.weldeno.moduel.login.LoginTestHost.topDialog;
import static com.weldeno.moduel.login.LoginTestHost.type;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weldeno.core.SessionStore;
import com.weldeno.moduel.auth.AuthDialog;
import com.weldeno.moduel.login.LoginTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** Guest login (register/visitor). */
@RunWith(RobolectricTestRunner.class)
public class GuestRegisterRequestTest {

    private Activity activity;
    private boolean loggedIn;

    @Before
    public void setUp() throws Exception {
        activity = LoginTestHost.start();
    }

    @After
    public void tearDown() {
        LoginEndpoints.showAuthTip = 0;
    }

    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onFailure(int status, String desc) {
        }

        @Override
        public void onLoginSuccess() {
            loggedIn = true;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    @Test
    public void guestLoginGetsAnAccountAndKeepsItsPassword() throws Exception {
        new GuestRegisterRequest(callback).execute();
        waitFor(() -> loggedIn);

        String name = SessionStore.getInstance().getAccessToken();
        LoginEndpoints.Account account = LoginEndpoints.accountByName(name);
        assertEquals(account.userId, SessionStore.getInstance().getUserId());
        assertEquals(account.password, SessionStore.getInstance().getProperty("truePwd"));
    }

    @Test
    public void guestMustPassRealNameWhenTheServerAsksAtLogin() throws Exception {
        LoginEndpoints.showAuthTip = 1;
        new GuestRegisterRequest(callback).execute();
        waitFor(() -> topDialog() instanceof AuthDialog);
        assertFalse(loggedIn);

        type("ch_register_alert_edit1", "张三");
        type("ch_register_alert_edit2", "11010519491231002X");
        click("ch_dialog_auth_ok");
        waitFor(() -> loggedIn);

        LoginEndpoints.Account account = LoginEndpoints.accountByName(SessionStore.getInstance().getAccessToken());
        assertTrue(account.authenticated);
        assertTrue(SessionStore.getInstance().getLoginAuthData().authenticated);
    }
}
