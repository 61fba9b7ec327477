package com.weldeno.moduel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.AccountInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.CoreEndpoints;
import standin.LoginEndpoints;
import standin.StandInServer;

/** Enter game: WeldeNo.enterGame -> GameEntry -> GameApi (game/enterGame) -> EnterGameCallBack, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterGameTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void enterGameCreatesTheRoleOnce() throws Exception {
        LoginEndpoints.Account account = loggedIn("eg" + System.nanoTime() % 100000000L);
        enterGame();
        assertEquals("[success]", calls.toString());
        assertTrue(roleCreated(account));
        assertEquals("r1", SessionStore.getInstance().getDeviceInfo().userId);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() throws Exception {
        LoginEndpoints.Account account = loggedIn("et" + System.nanoTime() % 100000000L);
        account.token = "newer-token-issued-elsewhere";
        enterGame();
        assertEquals("[success]", calls.toString());
        assertTrue(roleCreated(account));
        assertEquals(account.token, SessionStore.getInstance().getProperty("token"));
    }

    private static boolean roleCreated(LoginEndpoints.Account account) {
        return CoreEndpoints.ROLES.containsKey(account.userId + "|s1|r1");
    }

    /** An account on the stand-in server whose login data the SDK holds (what a finished login leaves). */
    private LoginEndpoints.Account loggedIn(String name) throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        WeldeNo.onApplicationCreate(app);
        LoginEndpoints.Account account = LoginEndpoints.createAccount(name, "pw123456");
        account.token = "token-" + name;
        Map<String, String> data = new HashMap<>();
        data.put("userid", account.userId);
        data.put("username", account.username);
        data.put("token", account.token);
        SessionStore.getInstance().saveLoginData(new AccountInfo2(data));
        SessionStore.getInstance().putProperty("modified_pwd", account.password);
        return account;
    }

    private void enterGame() throws InterruptedException {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WeldeNo.enterGame(game, "s1", "Server 1", "r1", "Hero", 3, new EnterGameCallBack() {
            @Override
            public void success() {
                calls.add("success");
            }

            @Override
            public void exit() {
                calls.add("exit");
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }
}
