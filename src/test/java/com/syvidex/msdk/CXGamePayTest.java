package com.syvidex.msdk;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.syvidex.start.AppHost;
import com.weldeno.moduel.m.channel.Channel2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.LoginEndpoints;
import standin.StandInServer;

/** A pay from the page: webPay → the cashier → Alipay picked → its sheet answers not paid → the page's onPayResult. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CXGamePayTest {

    private static String sent(AppHost host, String call) {
        return host.pageMessages.stream().filter(m -> m.contains(call)).reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void aChannelsNotPaidReachesThePage() throws Exception {
        StandInServer.start();
        AppHost host = new AppHost();
        host.start();
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end && sent(host, "onInitResult(") == null) {
            host.grantAsked();
            host.click("ch_dialog_btn_ok");
            host.settle(1000);
        }
        host.callJs("webLogin", null);
        host.settle(3000);
        host.click("ch_dialog_login_entergame"); // registers a new account
        host.settle(3000);
        host.click("ch_dialog_alert_cancel");
        host.settle(2000);
        Matcher user = Pattern.compile("userid\\\\\":\\\\\"(\\d+)").matcher(String.valueOf(sent(host, "onLoginResult(")));
        assertTrue(host.dump(), user.find());
        LoginEndpoints.accountByUserId(user.group(1)).authenticated = true; // real-name done
        host.callJs("webEnterInfo", "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\"}");
        host.settle(2000);
        host.callJs("webPay", "{\"cpOrderID\":\"c9\",\"productName\":\"65 gems\",\"price\":6.5,\"ratio\":10,\"serverId\":\"1\",\"roleId\":\"r1\"}");
        host.settle(3000);

        host.click("layout_more");
        ListView list = (ListView) host.view("ch_layout_new_pay_select_type_list");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Channel2) list.getAdapter().getItem(i)).getType() == 2) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        host.click("ch_dailog_pay_sumbit1");
        host.settle(5000);

        String result = sent(host, "onPayResult(");
        assertTrue(host.dump(), result != null && result.contains("\"success\":false") && result.contains("6001"));
    }
}
