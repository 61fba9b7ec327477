package com.weldeno.moduel.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.weldeno.api.InitCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.ui.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.CoreEndpoints;
import standin.StandInServer;

/**
 * The init job: WeldeNo.init -> SdkLifeCycle -> SplashActivity -> InitManager -> InitApi (stat/deviceActive, sdk/init)
 * -> UpdateManager -> ProtocolDialog -> InitCallBack, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitJobTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void initReachesServerAndFinishesAfterProtocol() throws Exception {
        StandInServer.start();
        int initsBefore = CoreEndpoints.INITS.values().stream().mapToInt(Integer::intValue).sum();
        Activity game = startInit();

        Dialog protocol = waitForDialog("ch_dialog_btn_ok");
        assertTrue("init request reached the server",
                CoreEndpoints.INITS.values().stream().mapToInt(Integer::intValue).sum() > initsBefore);
        assertTrue(calls.isEmpty());
        click(protocol, "ch_dialog_btn_ok");
        assertEquals("[initFinished:false]", calls.toString());
        assertNotNull(game);
    }

    @Test
    public void initFailsWhenServerIsDown() throws Exception {
        StandInServer.stop();
        startInit();

        click(waitForDialog("ch_dialog_btn_ok"), "ch_dialog_btn_ok");
        assertEquals("[initFinished:true]", calls.toString());
        click(waitForDialog("ch_dialog_update_btn"), "ch_dialog_update_btn");
        assertEquals("[initFinished:true, exit]", calls.toString());
    }

    @Test
    public void newerVersionAsksForUpdateAndCancelClosesIt() throws Exception {
        StandInServer.start();
        CoreEndpoints.update = "9.9.9";
        try {
            startInit();
            click(waitForDialog("ch_dialog_btn_ok"), "ch_dialog_btn_ok");
            assertEquals("[initFinished:true]", calls.toString());
            click(waitForDialog("ch_dialog_update_cancel"), "ch_dialog_update_cancel");
            assertEquals("[initFinished:true, updateDialogClosed]", calls.toString());
        } finally {
            CoreEndpoints.update = "";
        }
    }

    private Activity startInit() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WeldeNo.onApplicationCreate(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WeldeNo.init(game, WeldeNo.PORTRAIT, new InitCallBack() {
            @Override
            public void initFinished(boolean needUpdate) {
                calls.add("initFinished:" + needUpdate);
            }

            @Override
            public void updateDialogClosed() {
                calls.add("updateDialogClosed");
            }

            @Override
            public void exit() {
                calls.add("exit");
            }
        });
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        return game;
    }

    /** Runs the main looper (the init request runs on a worker thread) until a dialog with that view shows. */
    private Dialog waitForDialog(String viewName) throws InterruptedException {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(viewName, "id", RuntimeEnvironment.getApplication().getPackageName());
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + viewName);
    }

    private void click(Dialog dialog, String viewName) {
        int id = dialog.getContext().getResources()
                .getIdentifier(viewName, "id", dialog.getContext().getPackageName());
        View view = dialog.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
