package com.weldeno.moduel.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.weldeno.context.AppContext;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.web.JsInterface;
import com.weldeno.moduel.web.PayWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The page's JS bridge: a web dialog's page calls "JSInterface" and reaches JsBridge's handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {

    private RequestDialog dialog;
    private JsInterface page;

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebDialogMgr.getInstance().showUrl(activity, "https://passport-sdk.vendor.example/account/center");
        ShadowLooper.idleMainLooper();
        dialog = (RequestDialog) ShadowDialog.getLatestDialog();
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("ch_float_web_container", "id", RuntimeEnvironment.getApplication().getPackageName());
        PayWebView webView = (PayWebView) ((ViewGroup) dialog.findViewById(id)).getChildAt(0);
        page = (JsInterface) shadowOf(webView).getJavascriptInterface("JSInterface");
    }

    @Test
    public void systemMessageRedStateFromThePageIsStored() {
        page.call("setSystemMsgRedState", "{\"data\":1,\"callback\":null}");
        ShadowLooper.idleMainLooper();

        assertEquals(1, SessionStore.getInstance().getSdkConfig().second);
    }

    @Test
    public void baseInfoIsReturnedToThePage() throws Exception {
        SessionStore.getInstance().setUserId("4242");

        String result = page.call("getBaseInfo", "{\"data\":null,\"callback\":\"cb\"}");

        JSONObject info = new JSONObject(result);
        assertEquals("4242", info.getString("user_id"));
        assertEquals(1, info.getInt("pf"));
    }

    @Test
    public void closeFromThePageClosesTheDialog() {
        assertTrue(dialog.isShowing());

        page.call("close", "{\"data\":null,\"callback\":null}");
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
    }

}
