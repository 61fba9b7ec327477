package com.weldeno.moduel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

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

/** Switch account: WeldeNo.switchAccount -> SdkLifeCycle -> SwitchAccountTask -> SwitchAccountCallBack.finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchAccountTest {

    @Test
    public void switchingDropsTheSessionThenFinishes() throws Exception {
        WeldeNo.onApplicationCreate(RuntimeEnvironment.getApplication());
        Map<String, String> data = new HashMap<>();
        data.put("userid", "42");
        data.put("username", "player42");
        data.put("token", "tk42");
        SessionStore.getInstance().saveLoginData(new AccountInfo2(data));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        final List<String> calls = new ArrayList<>();
        WeldeNo.switchAccount(game, () -> calls.add("finish"));
        assertNull(SessionStore.getInstance().getUserId());
        long end = System.currentTimeMillis() + 10000;
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertEquals("[finish]", calls.toString());
    }
}
