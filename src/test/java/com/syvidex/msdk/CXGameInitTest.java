package com.syvidex.msdk;

import static org.junit.Assert.assertTrue;

import com.syvidex.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.CoreEndpoints;
import standin.StandInServer;

/**
 * SDK init from the launcher to the page: MSDK startup/init → CXPlatform → CHPlatform.init → plug-ins →
 * (permissions granted) IxdeVelSdk.initSDK → WeldeNo.init → SplashActivity → sdk/init → InitResult → page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CXGameInitTest {

    @Test
    public void initRunsThroughTheChannelSdkToThePage() throws Exception {
        StandInServer.start();
        int inits = CoreEndpoints.INITS.values().stream().mapToInt(Integer::intValue).sum();
        AppHost host = new AppHost();
        host.start();
        // the user grants what is asked and agrees to the privacy statement (ProtocolDialog)
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end && host.pageMessages.isEmpty()) {
            host.grantAsked();
            host.click("ch_dialog_btn_ok");
            host.settle(1000);
        }
        assertTrue(host.started.toString(), host.started.contains("com.weldeno.ui.act.SplashActivity"));
        assertTrue("sdk/init reached", CoreEndpoints.INITS.values().stream().mapToInt(Integer::intValue).sum() > inits);
        assertTrue(host.dump(), host.pageMessages.stream().anyMatch(
                m -> m.contains("onInitResult(") && m.contains("\"success\":true")));
    }
}
