package com.weldeno.moduel.window;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.FloatEndpoints;
import standin.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PortraitWindowTest {
    Activity activity;
    LoginEndpoints.Account account;

    @Before
    public void setUp() throws Exception {
        // the previous session's float ball, windows and push go away, then a fresh SDK state
        SdkLifeCycle.getInstance().onDestroy();
        activity = LoginTestHost.start();
        account = LoginTestHost.logIn(activity, "uc");
    }

    @After
    public void tearDown() {
        SdkLifeCycle.getInstance().onDestroy();
    }

    /** The wallet red dot comes from the server; opening the wallet clears it here and on the server. */
    @Test
    public void walletRedDotClearedOnClick() {
        FloatEndpoints.stateOf(account.userId).walletMsg = 1;
        Dialog window = open();
        View red = window.findViewById(IdRes.getIdResId("money_red"));
        assertEquals(View.VISIBLE, red.getVisibility());

        window.findViewById(IdRes.getIdResId("money")).performClick();
        assertEquals(View.GONE, red.getVisibility());
        waitFor(() -> FloatEndpoints.stateOf(account.userId).walletMsg == 0);
        assertEquals(0, FloatEndpoints.stateOf(account.userId).walletMsg);
        assertTrue(FloatEndpoints.EVENTS.contains("stat/menuRed menu_id=money"));
    }

    /** A skin picked in the skin menu stays: the window opens with it next time. */
    @Test
    public void pickedSkinIsKept() {
        Dialog window = open();
        window.findViewById(IdRes.getIdResId("theme")).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PortraitSkinDialog);
        ShadowDialog.getLatestDialog().findViewById(IdRes.getIdResId("theme2")).performClick();
        window.dismiss();

        Dialog again = open();
        View top = again.findViewById(IdRes.getIdResId("layout_top"));
        assertEquals(DrawableRes.getDrawableResId("ch_skin_black_bg_p"), shadowOf(top.getBackground()).getCreatedFromResId());
    }

    /** Without a session the server refuses the user centre: its message is shown and no window opens. */
    @Test
    public void refusedUserCentreShowsTheServersMessage() {
        SessionStore.getInstance().setUserId(null);
        SessionStore.getInstance().setAccessToken(null);
        SessionStore.getInstance().putProperty(SessionStore.TOKEN, null);
        PortraitWindow.open(activity, null);
        waitFor(() -> "请先登录".equals(LoginTestHost.toastText()));
        assertEquals("请先登录", LoginTestHost.toastText());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PortraitWindow);
    }

    Dialog open() {
        PortraitWindow.open(activity, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PortraitWindow && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
