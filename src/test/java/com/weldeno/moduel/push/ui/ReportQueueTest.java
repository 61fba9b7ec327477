package com.weldeno.moduel.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.moduel.msgpush.MsgPushView;
import com.weldeno.res.IdRes;
import com.weldeno.ui.act.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.FloatEndpoints;
import standin.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {
    Activity activity;
    LoginEndpoints.Account account;

    @Before
    public void setUp() throws Exception {
        // the previous session's float ball, windows and push go away, then a fresh SDK state
        SdkLifeCycle.getInstance().onDestroy();
        activity = LoginTestHost.start();
        SdkLifeCycle.getInstance().recordActivity(activity);
        account = LoginEndpoints.createAccount("push" + System.nanoTime() % 100000, "pw123456");
        Map<String, String> login = new HashMap<>();
        login.put("userid", account.userId);
        login.put("username", account.username);
        login.put("token", "tk-" + account.userId);
        SessionStore.getInstance().saveLoginData(new AccountInfo2(login));
    }

    @After
    public void tearDown() {
        SdkLifeCycle.getInstance().onDestroy();
    }

    /** Entering the game polls the push; a message promote shows as a banner whose click opens its page. */
    @Test
    public void messagePushShownAndOpensItsPage() {
        FloatEndpoints.Promote promote = new FloatEndpoints.Promote(account.userId, 2, "新活动开启", "",
                "http://127.0.0.1:18480/wap/act", 0);
        FloatEndpoints.PROMOTES.add(promote);
        final String logId = promote.id + "-" + account.userId;
        ReportQueue.getInstance().start();
        MsgPushView banner = waitForBanner();
        assertNotNull("message banner added to the window", banner);
        TextView text = (TextView) banner.findViewById(IdRes.getIdResId("ch_layout_msg_push_tv_content"));
        assertEquals("新活动开启", text.getText().toString());

        // the banner slides in, then a tap (no drag) slides it out and opens the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the push link opens", started);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        waitFor(() -> "click".equals(FloatEndpoints.PROMOTE_LOG.get(logId)));
        assertEquals("click", FloatEndpoints.PROMOTE_LOG.get(logId));
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    MsgPushView waitForBanner() {
        WindowManager wm = (WindowManager) activity.getSystemService("window");
        for (int i = 0; i < 250; i++) {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
                if (v instanceof MsgPushView) {
                    return (MsgPushView) v;
                }
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
