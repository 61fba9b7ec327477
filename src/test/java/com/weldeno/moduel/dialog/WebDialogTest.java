package com.weldeno.moduel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.weldeno.context.AppContext;
import com.weldeno.moduel.web.PayWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The page web dialogs: a dialog opens and loads its page on the back end's base. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static PayWebView webViewOf(BaseWebDialog dialog) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("ch_float_web_container", "id", RuntimeEnvironment.getApplication().getPackageName());
        ViewGroup container = (ViewGroup) dialog.findViewById(id);
        return (PayWebView) container.getChildAt(0);
    }

    @Test
    public void sdkHelpDialogLoadsItsPageOnTheBackEnd() {
        WebDialogMgr.getInstance().showSdkHelp(activity);
        ShadowLooper.idleMainLooper();

        RequestDialog dialog = (RequestDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("http://127.0.0.1:18480/sdk/sdkHelp", shadowOf(webViewOf(dialog)).getLastLoadedUrl());
    }
}
