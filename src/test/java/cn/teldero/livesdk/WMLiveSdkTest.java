package cn.teldero.livesdk;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.teldero.imsdk.imsdk.IMService;
import cn.teldero.livesdk.generic.model.UserInfo;
import standin.ImRelay;
import standin.LiveEndpoints;
import standin.StandInServer;

/** The live SDK's configure, init and sign-in jobs against the stand-in live API, and the IM room relay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WMLiveSdkTest {

    private Activity activity;
    private final List<Integer> states = new ArrayList<>();
    private final List<Bundle> extras = new ArrayList<>();

    private final IYZLiveListener listener = new IYZLiveListener() {
        @Override
        public void onLiveStatChanged(int state, Bundle data) {
            states.add(state);
            extras.add(data);
        }

        @Override
        public void onClickRechange() {
        }

        @Override
        public void onToggleLiveLauncher(boolean visibility) {
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.ixdevel.res.RR.init(activity.getApplication()); // as WeldeNo.init does: the studio's styleables
        com.facebook.soloader.SoLoader.setInTestMode(); // Fresco (gift alerts) without native libraries, as the host
    }

    @After
    public void tearDown() {
        WMLiveSdk.release();
        IMService.getInstance().stop();
    }

    @Test
    public void signsInToTheLiveApiAndJoinsTheImRelay() {
        WMLiveSdk.init(activity, LiveEndpoints.DEMO_APP_KEY, LiveEndpoints.DEMO_APP_SECRET, "1001", "1");
        assertEquals(1, cn.teldero.livesdk.config.Config.get().valueInt("cn.teldero.sdk.live.EXTERNAL_SUPPORT_REQUIRED"));

        // the IM relay accepts the IM token game/init issued
        boolean[] connected = {false};
        IMService.getInstance().addObserver(state -> connected[0] |= state == IMService.ConnectState.STATE_CONNECTED);
        WMLiveSdk.signIn(activity, "token-data", "open-1", role("s1", "r1", "勇者"), listener);
        waitFor(() -> !states.isEmpty());

        // launcher not enabled in this issuance: the SDK asks the host to open the live home (101)
        assertEquals(Integer.valueOf(101), states.get(0));
        assertTrue(WMLiveSdk.isAvailable());
        UserInfo profile = cn.teldero.livesdk.config.Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
        assertEquals("勇者", profile.getNickname());
        assertEquals(LiveEndpoints.userByOpenId("open-1").userId, profile.getUserId());
        waitFor(() -> connected[0]);
    }

    @Test
    public void aWrongAppSecretFailsTheSignIn() {
        WMLiveSdk.init(activity, LiveEndpoints.DEMO_APP_KEY, "not-the-secret", "1001", "1");
        WMLiveSdk.signIn(activity, "token-data", "open-2", role("s1", "r2", "法师"), listener);
        waitFor(() -> !states.isEmpty());

        assertEquals(Integer.valueOf(102), states.get(0));
        assertEquals("签名错误", extras.get(0).getString("error"));
        assertFalse(cn.teldero.livesdk.config.Config.get().isLogged());
    }

    @Test
    public void aMessageSentInTheStudioReachesTheOtherMembersOfTheRoom() throws Exception {
        WMLiveSdk.init(activity, LiveEndpoints.DEMO_APP_KEY, LiveEndpoints.DEMO_APP_SECRET, "1001", "1");
        WMLiveSdk.signIn(activity, "token-data", "open-3", role("s1", "r3", "牧师"), listener);
        waitFor(() -> !states.isEmpty());

        ImRelay.registerToken("other-im-token", 77, "观众", "");
        try (Socket other = new Socket("127.0.0.1", ImRelay.PORT)) {
            other.setSoTimeout(10000);
            OutputStream out = other.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
            send(out, "{\"cmd\":\"auth\",\"token\":\"other-im-token\"}");
            assertEquals(0, JSONObject.parseObject(in.readLine()).getIntValue("status"));
            send(out, "{\"cmd\":\"enter_room\",\"room\":102}");

            WMLiveSdk.showLiveStudio(activity, "102");
            waitFor(() -> ImRelay.members(102) == 2);
            find(activity.getWindow().getDecorView(), "wml_tv_gossip_holder").performClick();
            waitFor(() -> find(activity.getWindow().getDecorView(), "et_content") != null);
            ((EditText) find(activity.getWindow().getDecorView(), "et_content")).setText("大家好");
            find(activity.getWindow().getDecorView(), "tv_submit").performClick();

            JSONObject got = JSONObject.parseObject(in.readLine());
            assertEquals(102, got.getLongValue("receiver"));
            JSONObject content = JSONObject.parseObject(got.getString("content"));
            assertEquals("大家好", content.getString("text"));
            assertEquals("牧师", content.getJSONObject("user_info").getString("name"));
            // the editor closes once the message is sent
            waitFor(() -> find(activity.getWindow().getDecorView(), "et_content") == null);
        }
    }

    @Test
    public void twoMessagesSentInTheStudioBothComeBackAsTheSendersDanmaku() {
        WMLiveSdk.init(activity, LiveEndpoints.DEMO_APP_KEY, LiveEndpoints.DEMO_APP_SECRET, "1001", "1");
        WMLiveSdk.signIn(activity, "token-data", "open-4", role("s1", "r4", "骑士"), listener);
        waitFor(() -> !states.isEmpty());
        WMLiveSdk.showLiveStudio(activity, "103");
        waitFor(() -> ImRelay.members(103) == 1);

        for (String text : new String[]{"第一条", "第二条"}) {
            find(activity.getWindow().getDecorView(), "wml_tv_gossip_holder").performClick();
            waitFor(() -> find(activity.getWindow().getDecorView(), "et_content") != null);
            ((EditText) find(activity.getWindow().getDecorView(), "et_content")).setText(text);
            find(activity.getWindow().getDecorView(), "tv_submit").performClick();
            waitFor(() -> danmaku(activity.getWindow().getDecorView()).contains(text));
        }
    }

    @Test
    public void aGiftSentWithCoinsATestGaveLowersTheBalance() {
        WMLiveSdk.init(activity, LiveEndpoints.DEMO_APP_KEY, LiveEndpoints.DEMO_APP_SECRET, "1001", "1");
        WMLiveSdk.signIn(activity, "token-data", "open-5", role("s1", "r5", "猎人"), listener);
        waitFor(() -> !states.isEmpty());
        LiveEndpoints.User user = LiveEndpoints.userByOpenId("open-5");
        user.coin = 10;
        WMLiveSdk.showLiveStudio(activity, "101");
        waitFor(() -> find(activity.getWindow().getDecorView(), "wml_btn_live_present_gift") != null);

        View root = activity.getWindow().getDecorView();
        find(root, "wml_btn_live_present_gift").performClick();
        waitFor(() -> find(root, "wml_tv_name") != null);
        ((View) find(root, "wml_tv_name").getParent()).performClick(); // the first gift cell: 鲜花, 1 coin
        find(root, "wml_btn_present").performClick();
        waitFor(() -> find(root, "wml_gift_alert_yes_btn") != null);
        find(root, "wml_gift_alert_yes_btn").performClick();
        waitFor(() -> user.coin == 9);
        waitFor(() -> find(root, "wml_img_gift_thumbnail") != null); // the present alert, a SimpleDraweeView
        assertEquals(Integer.valueOf(10), user.contributed.get("9001"));
    }

    private static String danmaku(View v) {
        StringBuilder texts = new StringBuilder();
        if (v instanceof master.flame.danmaku.ui.widget.DanmakuView) {
            for (master.flame.danmaku.danmaku.model.BaseDanmaku d
                    : ((master.flame.danmaku.ui.widget.DanmakuView) v).getDanmakus().getCollection()) {
                texts.append(d.text).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.append(danmaku(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static View find(View v, String name) {
        if (v.getId() > 0 && name.equals(v.getResources().getResourceEntryName(v.getId()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Map<String, String> role(String server, String role, String name) {
        Map<String, String> info = new HashMap<>();
        info.put("server_id", server);
        info.put("role_id", role);
        info.put("role_name", name);
        info.put("extend_info", "{}");
        return info;
    }

    private static void send(OutputStream out, String line) throws Exception {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
