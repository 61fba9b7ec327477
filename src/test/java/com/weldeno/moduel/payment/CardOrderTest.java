package com.weldeno.moduel.payment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.web.JsInterface;
import com.weldeno.moduel.web.PayWebView;
import com.weldeno.ui.act.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A card bought from an H5 page: JsBridge.actPay -> PayFlow -> sdkact/cardOrder -> PayActivity -> the page is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardOrderTest {

    @After
    public void notPaidAgain() {
        PayTask.setResultStatusForTest(null);
    }

    @Test
    public void paidCardOrderIsReportedToThePage() throws Exception {
        PayTestSupport s = PayTestSupport.loggedIn();
        PayTask.setResultStatusForTest("9000");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WebDialogMgr.getInstance().showUrl(game, "https://passport-sdk.vendor.example/act/card");
        PayTestSupport.idle();
        RequestDialog dialog = (RequestDialog) ShadowDialog.getLatestDialog();
        PayWebView webView = (PayWebView) ((ViewGroup) dialog.findViewById(s.id("ch_float_web_container"))).getChildAt(0);
        JsInterface page = (JsInterface) shadowOf(webView).getJavascriptInterface("JSInterface");

        page.call("actPay", "{\"data\":{\"type\":2,\"money\":\"6\",\"money_desc\":\"月卡\",\"msg_id\":\"11\",\"rwi\":\"22\"},\"callback\":null}");
        PayTestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent act = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(PayActivity.class, act).setup();
        PayTestSupport.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("dealCardOrder"));

        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("msg_id\\u0022:11,\\u0022reward_id\\u0022:22"));
        assertTrue(dialog.isShowing());
    }
}
