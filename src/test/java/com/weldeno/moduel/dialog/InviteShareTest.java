package com.weldeno.moduel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.context.AppContext;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.moduel.login.RegisterRequestApi;
import com.weldeno.moduel.web.JsInterface;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.LoginEndpoints;
import standin.StandInServer;
import standin.WebEndpoints;

/** Invite and share: the invite dialogs show the invitees the back end holds for the logged-in player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteShareTest {

    private Activity activity;
    private LoginEndpoints.Account player;

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        StandInServer.start();
        player = LoginEndpoints.createAccount("inviter" + System.nanoTime() % 100000, "pw123456");
        logIn(player);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void logIn(LoginEndpoints.Account account) {
        Map<String, String> login = new HashMap<>();
        login.put("userid", account.userId);
        login.put("username", account.username);
        login.put("token", account.token);
        SessionStore.getInstance().saveLoginData(new AccountInfo2(login));
    }

    private static View view(Dialog dialog, String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        return dialog.findViewById(id);
    }

    private static <T> T waitForDialog(Class<T> type) {
        LoginTestHost.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static PayWebView webViewOf(BaseWebDialog dialog) {
        ViewGroup container = (ViewGroup) view(dialog, "ch_float_web_container");
        return (PayWebView) container.getChildAt(0);
    }

    @Test
    public void inviteRecordsListTheServersInvitees() throws Exception {
        WebEndpoints.INVITES.put(player.userId, Arrays.asList(
                new WebEndpoints.Invitee("amy", 2, ""), new WebEndpoints.Invitee("bob", 0, "")));
        InviteShareDialog share = new InviteShareDialog(activity, "CODE42");
        share.show();

        view(share, "invite").performClick();
        InviteListDialog list = waitForDialog(InviteListDialog.class);

        assertEquals("已加入游戏(2)", ((TextView) view(list, "countTotal")).getText().toString());
        ListView listView = (ListView) view(list, "list");
        assertEquals(2, listView.getAdapter().getCount());
        View first = listView.getAdapter().getView(0, null, listView);
        assertEquals("amy", ((TextView) first.findViewById(first.getResources()
                .getIdentifier("ch_list_username", "id", first.getContext().getPackageName()))).getText().toString());
    }

    @Test
    public void shareByWzFromThePageOpensTheShareDialogAndItsInviteList() throws Exception {
        WebEndpoints.WZ_INVITES.put(player.username, Arrays.asList(new WebEndpoints.WzInvitee("cat", "1", "")));
        WebDialogMgr.getInstance().showUrl(activity, "https://wap.sdk.example/wz/share");
        ShadowLooper.idleMainLooper();
        RequestDialog web = (RequestDialog) ShadowDialog.getLatestDialog();
        PayWebView webView = webViewOf(web);
        JsInterface page = (JsInterface) shadowOf(webView).getJavascriptInterface("JSInterface");

        page.call("shareByWZ", "{\"data\":{\"invite_count\":\"3\",\"online_time\":\"30\",\"copy_content\":\"http://x/i\"}}");
        H5ShareDialog share = waitForDialog(H5ShareDialog.class);
        assertTrue(((TextView) view(share, "ch_dialog_h5_share_des")).getText().toString().contains("3"));

        view(share, "invite").performClick();
        InviteListDialog2 list = waitForDialog(InviteListDialog2.class);

        assertEquals(1, ((ListView) view(list, "list")).getAdapter().getCount());
        assertTrue(((TextView) view(list, "count")).getText().toString().contains("30"));
    }

    @Test
    public void anAccountThatLogsInWithTheInvitersCodeOnTheClipboardIsOnTheInvitersList() throws Exception {
        String code = WebEndpoints.inviteCode(player);
        LoginEndpoints.Account friend = LoginEndpoints.createAccount("friend" + System.nanoTime() % 100000, "pw123456");
        logIn(friend);
        SessionState.getInstance().setServerName("ch_invite_code:" + code); // as SplashActivity keeps the clipboard's code
        RegisterRequestApi.registerWithInviteCode(activity);
        for (int i = 0; i < 500 && SessionState.getInstance().getServerName() != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        logIn(player);
        InviteShareDialog share = new InviteShareDialog(activity, code);
        share.show();
        view(share, "invite").performClick();
        InviteListDialog list = waitForDialog(InviteListDialog.class);

        ListView listView = (ListView) view(list, "list");
        assertEquals(1, listView.getAdapter().getCount());
        View first = listView.getAdapter().getView(0, null, listView);
        assertEquals(friend.username, ((TextView) first.findViewById(first.getResources()
                .getIdentifier("ch_list_username", "id", first.getContext().getPackageName()))).getText().toString());
    }
}
