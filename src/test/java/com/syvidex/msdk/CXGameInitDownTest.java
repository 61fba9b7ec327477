package com.syvidex.msdk;

import static org.junit.Assert.assertTrue;

import com.syvidex.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.StandInServer;

/** With the back ends down, the SDK init fails and the page is told. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CXGameInitDownTest {

    @Test
    public void initFailsAndThePageIsTold() throws Exception {
        StandInServer.stop();
        AppHost host = new AppHost();
        host.start();
        host.settle(5000);
        assertTrue(host.dump(), host.pageMessages.stream().anyMatch(
                m -> m.contains("onInitResult(") && m.contains("\"success\":false")));
    }
}
