package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.assertEquals;

import com.syvidex.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.StandInServer;

/** The app starts (manifest's Application and launcher) and the page gets its game URL from the bridge. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RuntimeActivityTest {

    @Test
    public void thePageGetsItsGameUrl() throws Exception {
        StandInServer.start();
        AppHost host = new AppHost();
        host.start();
        assertEquals("https://h5.game-host.example/index.html", host.callJs("getGameUrl", null));
    }
}
