package com.weldeno.moduel.login;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.weldeno.api.LoginCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.core.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** One-key login (Shanyan, login_method 2): the device's number becomes a phone account. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    private Activity activity;
    private String[] success;

    @Before
    public void setUp() throws Exception {
        activity = LoginTestHost.start();
    }

    @Test
    public void oneKeyLoginSignsInWithTheDevicesNumber() throws Exception {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13700137000");
        OneKeyHelper.init3(activity);
        OneKeyHelper.getPhoneInfo2();
        waitFor(() -> SessionState.getInstance().isAuthenticated());
        SessionState.getInstance().setRetryCount(2);

        WeldeNo.login(activity, new LoginCallBack() {
            @Override
            public void success(String userName, String userId, String token) {
                success = new String[]{userName, userId, token};
            }

            @Override
            public void failed(String message) {
            }

            @Override
            public void exit() {
            }
        }, false);
        waitFor(() -> success != null);

        LoginEndpoints.Account account = LoginEndpoints.accountByName("13700137000");
        assertNotNull(account);
        assertEquals("13700137000", account.mobile);
        assertEquals(account.userId, success[1]);
    }
}
