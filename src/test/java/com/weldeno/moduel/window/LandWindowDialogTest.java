package com.weldeno.moduel.window;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.res.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;



@RunWith(RobolectricTestRunner.class)
public class LandWindowDialogTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // the previous session's float ball, windows and push go away, then a fresh SDK state
        SdkLifeCycle.getInstance().onDestroy();
        activity = LoginTestHost.start();
        LoginTestHost.logIn(activity, "land");
        SessionState.getInstance().setLoginState(2);
    }

    @After
    public void tearDown() {
        SessionState.getInstance().setLoginState(0);
        SdkLifeCycle.getInstance().onDestroy();
    }

    /** A menu tab loads its page in the window; the window reopens on the last page seen. */
    @Test
    public void tabLoadsItsPageAndWindowReopensThere() {
        Dialog window = open();
        ListView tabs = (ListView) window.findViewById(IdRes.getIdResId("window_tab_listview"));
        assertEquals(4, tabs.getAdapter().getCount());
        WebView web = webViewOf(window);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/wap/gift"));

        tabs.performItemClick(null, 1, 1);
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/wap/task"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/wap/task"));

        window.dismiss();
        Dialog again = open();
        assertTrue(shadowOf(webViewOf(again)).getLastLoadedUrl().contains("/wap/task"));
    }

    Dialog open() {
        FloatWindowManager.getInstance().showWindow(activity, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LandWindowDialog && ShadowDialog.getLatestDialog().isShowing()
                && webViewOf(ShadowDialog.getLatestDialog()) != null
                && shadowOf(webViewOf(ShadowDialog.getLatestDialog())).getLastLoadedUrl() != null);
        return ShadowDialog.getLatestDialog();
    }

    static WebView webViewOf(Dialog window) {
        ViewGroup container = (ViewGroup) window.findViewById(IdRes.getIdResId("ch_float_web_container"));
        return container != null && container.getChildCount() > 0 && container.getChildAt(0) instanceof WebView
                ? (WebView) container.getChildAt(0) : null;
    }
}
