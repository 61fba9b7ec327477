package com.weldeno.moduel.push.ui;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldeno.core.SdkLifeCycle;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.moduel.msgpush.MsgPushDialog;
import com.weldeno.moduel.msgpush.MsgPushView;
import com.weldeno.res.IdRes;
import com.weldeno.ui.act.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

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
        account = LoginTestHost.logIn(activity, "push");
    }

    @After
    public void tearDown() {
        SdkLifeCycle.getInstance().onDestroy();
    }

    /** Entering the game polls the push: the new account's picture shows, its close brings the message banner, a tap opens its page. */
    @Test
    public void pushShownClosedAndClicked() {
        ReportQueue.getInstance().start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgPushDialog);
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue("picture push shown", picture instanceof MsgPushDialog && picture.isShowing());
        String picLog = logIdOf(1);
        waitFor(() -> "show".equals(FloatEndpoints.PROMOTE_LOG.get(picLog)));
        assertEquals("show", FloatEndpoints.PROMOTE_LOG.get(picLog));
        picture.findViewById(IdRes.dialogPicPushClose).performClick();

        MsgPushView banner = waitForBanner();
        assertNotNull("message banner added to the window", banner);
        TextView text = (TextView) banner.findViewById(IdRes.getIdResId("ch_layout_msg_push_tv_content"));
        assertEquals("新人礼包已发放, 点击领取", text.getText().toString());
        // the banner slides in, then a tap (no drag) slides it out and opens the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the push link opens", started);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        String msgLog = logIdOf(2);
        waitFor(() -> "click".equals(FloatEndpoints.PROMOTE_LOG.get(msgLog)));
        assertEquals("close", FloatEndpoints.PROMOTE_LOG.get(picLog));
        assertEquals("click", FloatEndpoints.PROMOTE_LOG.get(msgLog));
    }

    String logIdOf(int mode) {
        for (FloatEndpoints.Promote p : FloatEndpoints.PROMOTES) {
            if (account.userId.equals(p.userId) && p.mode == mode) {
                return p.id + "-" + account.userId;
            }
        }
        return null;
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
