package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvidex.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.LoginEndpoints;
import standin.StandInServer;

/** The page's own jobs through SDKInterface, as the program joins them from its start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RuntimeActivityTest {

    /** Start, init (permissions granted, privacy statement agreed), then webLogin and a new account registered. */
    private static AppHost loggedIn() throws Exception {
        StandInServer.start();
        AppHost host = new AppHost();
        host.start();
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end && !sent(host, "onInitResult(")) {
            host.grantAsked();
            host.click("ch_dialog_btn_ok");
            host.settle(1000);
        }
        host.callJs("webLogin", null);
        host.settle(3000);
        host.click("ch_dialog_login_entergame");
        host.settle(3000);
        host.click("ch_dialog_alert_cancel");
        host.settle(3000);
        return host;
    }

    private static boolean sent(AppHost host, String text) {
        return host.pageMessages.stream().anyMatch(m -> m.contains(text));
    }

    @Test
    public void webLoginReachesTheMsdkTokenAndThePage() throws Exception {
        AppHost host = loggedIn();
        assertTrue(host.dump(), host.pageMessages.stream().anyMatch(m -> m.contains("onLoginResult(")
                && m.contains("\"success\":true") && m.contains("\"msdkToken\":\"")));
    }

    @Test
    public void webPayOpensTheCashierWithTheOrder() throws Exception {
        AppHost host = loggedIn();
        host.callJs("webPay", "{\"cpOrderID\":\"c1\",\"productName\":\"60 gems\",\"price\":6,\"ratio\":10,"
                + "\"serverId\":\"1\",\"roleId\":\"r1\"}");
        host.settle(5000);
        assertTrue(host.started.toString(), host.started.contains("com.weldeno.ui.act.PayActivity"));
        assertTrue(host.dump(), host.dump().contains("60 gems"));
    }

    @Test
    public void webExitGameLogsOutAtTheServerAndTellsThePage() throws Exception {
        AppHost host = loggedIn();
        Matcher login = Pattern.compile("\"userName\":\"([^\"]+)\"").matcher(String.join("\n", host.pageMessages));
        assertTrue(host.dump(), login.find());
        host.callJs("webExitGame", null);
        host.settle(3000);
        try {
            host.click("ch_dialog_logout_continue_exit");
            host.settle(3000);
        } catch (AppHost.AppEnded e) {
            // the SDK ends the app's process once it has exited
        }
        assertNull("login/userLogout drops the session", LoginEndpoints.accountByName(login.group(1)).token);
        assertTrue(host.dump(), host.pageMessages.stream().anyMatch(m -> m.contains("onExit(")
                && m.contains("\"success\":true")));
    }
}
