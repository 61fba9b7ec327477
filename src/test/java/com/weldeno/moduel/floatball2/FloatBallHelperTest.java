package com.weldeno.moduel.floatball2;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldeno.api.LoginCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.floatball3.FloatBallLayout;
import com.weldeno.moduel.login.AccountInfo2;
import com.weldeno.moduel.login.LoginTestHost;
import com.weldeno.moduel.window.PortraitWindow;
import com.weldeno.res.IdRes;
import com.weldeno.ui.act.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.FloatEndpoints;
import standin.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
public class FloatBallHelperTest {
    Activity activity;
    LoginEndpoints.Account account;

    @Before
    public void setUp() throws Exception {
        // the previous session's float ball, windows and push go away, then a fresh SDK state
        SdkLifeCycle.getInstance().onDestroy();
        activity = LoginTestHost.start();
        account = LoginEndpoints.createAccount("fb" + System.nanoTime() % 100000, "pw123456");
    }

    @After
    public void tearDown() {
        SdkLifeCycle.getInstance().onDestroy();
    }

    /** Login success shows the ball; a click opens the user centre with the account's data. */
    @Test
    public void ballShowsAfterLoginAndOpensUserCentre() throws Exception {
        final String[] success = new String[1];
        WeldeNo.login(activity, new LoginCallBack() {
            @Override
            public void success(String userName, String userId, String token) {
                success[0] = userId;
            }

            @Override
            public void failed(String message) {
            }

            @Override
            public void exit() {
            }
        }, false);
        LoginTestHost.waitFor(() -> LoginTestHost.view("ch_dialog_login_edit_user") != null
                && ((TextView) LoginTestHost.view("ch_dialog_login_edit_user")).getText().length() > 0);
        LoginTestHost.click("ch_dialog_login_other");
        LoginTestHost.type("ch_dialog_login_edit_user", account.username);
        LoginTestHost.type("ch_dialog_login_edit_pwd", "pw123456");
        LoginTestHost.click("ch_dialog_login_entergame");
        LoginTestHost.waitFor(() -> success[0] != null);
        assertEquals(account.userId, success[0]);

        FloatBallLayout ball = null;
        WindowManager wm = (WindowManager) activity.getSystemService("window");
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatBallLayout) {
                ball = (FloatBallLayout) v;
            }
        }
        assertNotNull("float ball added to the window", ball);
        assertNotNull(ball.findViewById(IdRes.getIdResId("ch_layout_fb_nor_front")));

        ball.notifyClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PortraitWindow && ShadowDialog.getLatestDialog().isShowing());
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof PortraitWindow);
        TextView name = (TextView) window.findViewById(IdRes.getIdResId("tv_name"));
        assertEquals(account.username, name.getText().toString());
        waitFor(() -> FloatEndpoints.EVENTS.contains("stat/clickBall ct=2"));
        assertTrue(FloatEndpoints.EVENTS.contains("stat/clickBall ct=2"));
    }

    /** Dragged to the bottom the ball hides; after the shake tip a shake brings it back. */
    @Test
    public void ballDraggedAwayComesBackOnShake() throws Exception {
        SdkLifeCycle.getInstance().recordActivity(activity);
        Map<String, String> login = new HashMap<>();
        login.put("userid", account.userId);
        login.put("username", account.username);
        SessionStore.getInstance().saveLoginData(new AccountInfo2(login));
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(magnetic);
        shadowOf(sensors).addSensor(accel);
        FloatBallHelper.getInstance().show(activity, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        FloatBallLayout ball = FloatBallHelper.getInstance().floatView.floatView;

        int bottom = activity.getResources().getDisplayMetrics().heightPixels - 5;
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, bottom, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, bottom, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShakeTipDialog);
        assertEquals(null, FloatBallHelper.getInstance().floatView.floatView);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(IdRes.getIdResId("ch_dialog_auth_ok")).performClick();

        // flat, turned past 90 degrees, flat again
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0f, 30f, -40f}).build());
        float[][] turns = {{0f, 0f, 9.8f}, {9.8f, 0f, -2f}, {0f, 0f, 9.8f}};
        for (float[] g : turns) {
            // the shake check samples at most every 80 ms of wall-clock time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, g).build());
        }
        assertNotNull("the ball is back", FloatBallHelper.getInstance().floatView.floatView);
        waitFor(() -> FloatEndpoints.EVENTS.contains("stat/hideBall type=2"));
        assertTrue(FloatEndpoints.EVENTS.contains("stat/hideBall type=1"));
        assertTrue(FloatEndpoints.EVENTS.contains("stat/hideBall type=2"));
    }

    /** An unclicked red pack shows the envelope ball; a tap opens the red-pack page and the normal ball comes back. */
    @Test
    public void envelopeBallOpensRedPack() throws Exception {
        SdkLifeCycle.getInstance().recordActivity(activity);
        Map<String, String> login = new HashMap<>();
        login.put("userid", account.userId);
        login.put("username", account.username);
        login.put("float_wz", "1");
        SessionStore.getInstance().saveLoginData(new AccountInfo2(login));
        FloatBallHelper.getInstance().show(activity, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        FloatBallLayout ball = FloatBallHelper.getInstance().floatView.floatView;
        assertEquals(4, ball.getFloatType());

        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the red-pack page opens", started);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, ball.getFloatType());
        waitFor(() -> FloatEndpoints.EVENTS.contains("stat/clickBall ct=3"));
        assertTrue(FloatEndpoints.EVENTS.contains("stat/clickBall ct=3"));
    }
}
