package com.weldeno.moduel.auth;

import static com.weldeno.moduel.login.LoginTestHost.click;
import static com.weldeno.moduel.login.LoginTestHost.topDialog;
import static com.weldeno.moduel.login.LoginTestHost.type;
import static com.weldeno.moduel.login.LoginTestHost.view;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.LoginTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** Real-name guide while playing (trial time running out): real name earns a gift code. */
@RunWith(RobolectricTestRunner.class)
public class AuthGuideDialogTest {

    @Test
    public void realNameFromTheGuideGivesTheGift() throws Exception {
        Activity activity = LoginTestHost.start();
        LoginEndpoints.Account account = LoginEndpoints.createAccount("guide" + System.nanoTime() % 100000, "pw123456");
        account.token = "token-" + account.userId;
        SessionStore.getInstance().setUserId(account.userId);
        SessionStore.getInstance().setAccessToken(account.username);
        SessionStore.getInstance().putProperty("token", account.token);

        new AuthGuideDialog(activity, AuthGuideDialog.SCENE_1).show();
        type("ch_register_alert_edit1", "王五");
        type("ch_register_alert_edit2", "11010519491231002X");
        click("ch_dialog_auth_ok");
        waitFor(() -> topDialog() instanceof GiftDialog);

        assertEquals("GIFT" + account.userId + "12", ((TextView) view("ch_tv_code")).getText().toString());
        assertTrue(account.authenticated);
        assertEquals(2, SessionStore.getInstance().getLoginAuthData().underAgeStatus);
    }
}
