package com.weldeno.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.weldeno.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's back-end base: CH_AUTH_URL of the app's config; fixed hosts keep their path on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequest2Test {

    @Test
    public void pathsAndFixedHostsGoToTheConfiguredBase() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        HttpRequest2 request = new HttpRequest2();
        request.setPath("sdk/init");
        assertEquals("http://127.0.0.1:18480/sdk/init", request.getUrl());
        request.setUrl("https://wap.gamehub.example/sdk/userCenter?from=1");
        assertEquals("http://127.0.0.1:18480/sdk/userCenter?from=1", request.getUrl());
        request.setApi("login/normalLogin");
        assertEquals("http://127.0.0.1:18480/login/normalLogin", request.getUrl());
    }
}
