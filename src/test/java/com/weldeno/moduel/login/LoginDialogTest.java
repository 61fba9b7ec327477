package com.weldeno.moduel.login;

import static com.weldeno.moduel.login.LoginTestHost.click;
import static com.weldeno.moduel.login.LoginTestHost.topDialog;
import static com.weldeno.moduel.login.LoginTestHost.type;
import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldeno.api.LoginCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.init.UserInfoManager;
import com.weldeno.cache.ProductInfo;
import com.weldeno.res.IdRes;
import com.weldeno.ui.widget.LoadingDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.LoginEndpoints;

/** The login dialog's jobs against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    private Activity activity;
    private String[] success;

    @Before
    public void setUp() throws Exception {
        activity = LoginTestHost.start();
    }

    private final LoginCallBack callBack = new LoginCallBack() {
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
    };

    @Test
    public void accountAndPasswordLoginReachesTheGame() throws Exception {
        LoginEndpoints.Account account = LoginEndpoints.createAccount("player01", "secret01");
        WeldeNo.login(activity, callBack, false);
        waitFor(() -> topDialog() instanceof LoginDialog && !((LoginDialog) topDialog()).accountInput.getText().toString().isEmpty());
        click("ch_dialog_login_other"); // 注册 -> 账号登录
        type("ch_dialog_login_edit_user", "player01");
        type("ch_dialog_login_edit_pwd", "secret01");
        click("ch_dialog_login_entergame");
        waitFor(() -> success != null);

        assertEquals("player01", success[0]);
        assertEquals(account.userId, success[1]);
        assertEquals(account.token, success[2]);
        assertEquals("secret01", UserInfoManager.query(activity, "player01").productName);
        assertFalse(LoadingDialog2.isShowing()); // the user-centre preload after login shows no loading dialog
    }

    @Test
    public void wrongPasswordKeepsTheDialog() throws Exception {
        LoginEndpoints.createAccount("player02", "secret02");
        new LoginDialog(activity, LoginType.NORMAL).show();
        type("ch_dialog_login_edit_user", "player02");
        type("ch_dialog_login_edit_pwd", "nope");
        click("ch_dialog_login_entergame");
        waitFor(() -> "账号或密码错误".equals(LoginTestHost.toastText()));

        assertTrue(topDialog() instanceof LoginDialog);
        assertNull(SessionStore.getInstance().getUserId());
    }

    @Test
    public void registerCreatesTheGeneratedAccount() throws Exception {
        LoginDialog dialog = new LoginDialog(activity, LoginType.REGISTER);
        dialog.show();
        waitFor(() -> dialog.accountInput.getText().length() > 0);
        String name = dialog.accountInput.getText().toString();
        String password = dialog.passwordInput.getText().toString();
        click("ch_dialog_login_entergame");
        waitFor(() -> topDialog() instanceof SaveScreenshotDialog);

        assertEquals(password, LoginEndpoints.accountByName(name).password);
        assertEquals(LoginEndpoints.accountByName(name).userId, SessionStore.getInstance().getUserId());
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        new LoginDialog(activity, LoginType.PHONE).show();
        type("ch_dialog_login_edit_user", "13800138000");
        click("ch_dialog_login_entergame");
        waitFor(() -> topDialog() instanceof SmsCodeDialog);
        type("edit_text_view", LoginEndpoints.SMS_OUTBOX.get("13800138000"));
        waitFor(() -> SessionStore.getInstance().getUserId() != null);

        LoginEndpoints.Account account = LoginEndpoints.accountByName("13800138000");
        assertNotNull(account);
        assertEquals(account.userId, SessionStore.getInstance().getUserId());
        assertEquals("13800138000", account.mobile);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        new LoginDialog(activity, LoginType.PHONE).show();
        type("ch_dialog_login_edit_user", "13900139000");
        click("ch_dialog_login_entergame");
        waitFor(() -> topDialog() instanceof SmsCodeDialog);
        String code = LoginEndpoints.SMS_OUTBOX.get("13900139000");
        type("edit_text_view", code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(LoginTestHost.toastText()));

        assertNull(SessionStore.getInstance().getUserId());
        assertNull(LoginEndpoints.accountByName("13900139000"));
    }

    @Test
    public void aDeletedSavedAccountIsForgotten() throws Exception {
        for (String name : new String[]{"keep01", "gone01"}) {
            ProductInfo saved = new ProductInfo();
            saved.productCode = name;
            saved.productName = "pw-" + name;
            UserInfoManager.insert(activity, saved);
        }
        new LoginDialog(activity, LoginType.NORMAL).show();
        click("ch_dialog_login_operate");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(IdRes.popList);
        AccountAdapter adapter = (AccountAdapter) list.getAdapter();
        int position = "gone01".equals(adapter.getAccount(0).productCode) ? 0 : 1;
        adapter.getView(position, null, list).findViewById(IdRes.listDelete).performClick();
        click("ch_dialog_alert_ok");

        assertNull(UserInfoManager.query(activity, "gone01"));
        assertNotNull(UserInfoManager.query(activity, "keep01"));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void weiboLoginWithTheCodeOfTheAuthorisationPage() throws Exception {
        LoginDialog dialog = new LoginDialog(activity, LoginType.REGISTER);
        dialog.show();
        waitFor(() -> dialog.accountInput.getText().length() > 0);
        click("ch_dialog_login_other_des"); // 微博登录
        WebView web = webView(topDialog().getWindow().getDecorView());
        // the WebView's part: request the page, hand its redirect to the SDK's client
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location")));
        waitFor(() -> topDialog() instanceof SaveScreenshotDialog);

        String name = SessionStore.getInstance().getAccessToken();
        assertTrue(name.startsWith("sf"));
        assertEquals(LoginEndpoints.accountByName(name).userId, SessionStore.getInstance().getUserId());
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
