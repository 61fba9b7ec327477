package com.velretia.sdk;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.weldeno.context.AppContext;
import com.weldeno.core.HioAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


import standin.StandInServer;
import standin.WebEndpoints;

/** HIO analytics: the SDK's login report is built with the device data and uploaded with the app's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HIOSDKTest {

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        StandInServer.start();
        WebEndpoints.HIO_EVENTS.clear();
    }

    @Test
    public void loginEventIsUploadedWithTheAppToken() throws Exception {
        HioAnalytics.init2(RuntimeEnvironment.getApplication());
        HioAnalytics.reportLogin("u1", "s1");
        waitFor(() -> !WebEndpoints.HIO_EVENTS.isEmpty());

        JSONObject event = WebEndpoints.HIO_EVENTS.get(0);
        assertEquals("USER_LOGIN", event.getString("event_type"));
        assertEquals("u1", event.getString("user_id"));
        assertEquals("s1", event.getString("server_id"));
        assertEquals("hio_demo_token", event.getString("_token"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), event.getString("client_packet_id"));
    }

    @Test
    public void eventSentWhileTheServerIsDownIsSentAgainAtTheNextInit() throws Exception {
        HioAnalytics.init2(RuntimeEnvironment.getApplication());
        StandInServer.stop();
        HioAnalytics.reportPay("u2", "6.00", "order-9", "s1");
        for (int i = 0; i < 150; i++) { // the upload fails (after its retries) and is kept
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        StandInServer.start();
        assertTrue(WebEndpoints.HIO_EVENTS.isEmpty());

        HioAnalytics.init2(RuntimeEnvironment.getApplication());
        waitFor(() -> !WebEndpoints.HIO_EVENTS.isEmpty());

        JSONObject event = WebEndpoints.HIO_EVENTS.get(0);
        assertEquals("USER_PAY", event.getString("event_type"));
        assertEquals("order-9", event.getString("order_no"));
    }
}
