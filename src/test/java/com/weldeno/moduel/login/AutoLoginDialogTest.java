package com.weldeno.moduel.login;

import static com.weldeno.moduel.login.LoginTestHost.toastText;
import static com.weldeno.moduel.login.LoginTestHost.topDialog;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.weldeno.api.LoginCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.cache.ProductInfo;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.init.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoginEndpoints;

/** Auto login of the last account (saved auto token, no saved password): login/autoLogin. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginDialogTest {

    private Activity activity;
    private LoginEndpoints.Account account;
    private String[] success;

    @Before
    public void setUp() throws Exception {
        activity = LoginTestHost.start();
        account = LoginEndpoints.createAccount("auto" + System.nanoTime() % 100000, "secret01");
        account.autoToken = "at-" + account.userId;
        ProductInfo saved = new ProductInfo();
        saved.productCode = account.username;
        saved.productName = "";
        saved.productDesc = account.autoToken;
        UserInfoManager.insert(activity, saved);
        SessionStore.getInstance().setAccounts(UserInfoManager.queryAll(activity));
    }

    private void login() {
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
        }, true);
    }

    @Test
    public void theSavedAutoTokenLogsIn() throws Exception {
        login();
        waitFor(() -> success != null);

        assertEquals(account.username, success[0]);
        assertEquals(account.userId, success[1]);
        assertEquals(account.autoToken, UserInfoManager.query(activity, account.username).productDesc);
    }

    @Test
    public void anExpiredAutoTokenFallsBackToTheLoginDialog() throws Exception {
        account.autoToken = "expired";
        login();
        waitFor(() -> topDialog() instanceof LoginDialog);

        assertEquals("登录已失效,请重新登录", toastText());
        assertNull(success);
        assertEquals(account.username, ((LoginDialog) topDialog()).accountInput.getText().toString());
    }
}
