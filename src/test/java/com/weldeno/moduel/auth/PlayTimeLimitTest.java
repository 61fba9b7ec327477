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

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.moduel.login.LoginType;
import com.weldeno.moduel.login2.GuestRegisterRequest;
import com.weldeno.moduel.login2.LoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** The play-time limit (identity.authSwitch.loginDuration 1): a guest without real name has a 1-hour trial. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimitTest {

    private Activity activity;
    private int logins;

    @Test
    public void aGuestPastTheTrialGetsTheDialogThatEndsTheGame() throws Exception {
        activity = LoginTestHost.start();
        guestLogin();
        // the earlier session's last heartbeat: 61 minutes played
        HttpRequest2 heart = new HttpRequest2();
        heart.setPath("stat/gameHeart");
        heart.addUserParams();
        heart.addParam("un", SessionStore.getInstance().getAccessToken());
        heart.addParam("duration", "3660");
        assertTrue(HttpClient2.requestSync(heart).isSuccess());

        // the guest signs in again with its account and password
        String name = SessionStore.getInstance().getAccessToken();
        new LoginDialog(activity, LoginType.NORMAL).show();
        type("ch_dialog_login_edit_user", name);
        type("ch_dialog_login_edit_pwd", LoginEndpoints.accountByName(name).password);
        click("ch_dialog_login_entergame");
        waitFor(() -> SessionStore.getInstance().getLoginAuthData().lastLoginMillis > 0);
        SdkLifeCycle.getInstance().recordActivity(activity);
        SdkLifeCycle.getInstance().onEnterGameSuccess();
        waitFor(() -> topDialog() instanceof AuthTipDialog);

        assertTrue(((TextView) view("ch_dialog_auth_content")).getText().toString().startsWith("您已累计体验1.0小时"));
        assertEquals("退出下线", ((TextView) view("ch_dialog_auth_cancel")).getText().toString());
    }

    private void guestLogin() throws InterruptedException {
        new GuestRegisterRequest(new LoginCallback() {
            @Override
            public void onFailure(int status, String desc) {
            }

            @Override
            public void onLoginSuccess() {
                logins++;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        }).execute();
        waitFor(() -> logins > 0);
    }
}
