package com.weldeno.moduel.bury;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.weldeno.context.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import standin.StandInServer;
import standin.WebEndpoints;

/** Bury points: the SDK's init and pay steps reach stat/buryData, the login page's steps stat/eventLog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuryManagerTest {

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        StandInServer.start();
        WebEndpoints.BURY.clear();
        WebEndpoints.EVENT_LOGS.clear();
    }

    private static JSONArray eventsOf(int report) throws Exception {
        return WebEndpoints.BURY.get(report).getJSONArray("events");
    }

    @Test
    public void initStepAndItsTimelineAreReportedTogether() throws Exception {
        BuryManager.callInit();
        BuryManager.initEnd();
        waitFor(() -> !WebEndpoints.BURY.isEmpty());

        JSONArray events = eventsOf(0);
        assertEquals(2, events.length());
        assertEquals(BuryCodes.INIT, events.getJSONObject(0).getInt("sp"));
        assertEquals(BuryCodes.TIMELINE_INIT, events.getJSONObject(1).getInt("sp"));
    }

    @Test
    public void paySuccessCarriesTheTimeSinceThePayClick() throws Exception {
        BuryManager.callPayClick();
        Thread.sleep(1100);
        BuryManager.callPaySuccess();
        waitFor(() -> WebEndpoints.BURY.size() >= 2);

        JSONArray events = eventsOf(1);
        assertEquals(BuryCodes.PAY_SUCCESS, events.getJSONObject(0).getInt("sp"));
        JSONObject timeline = events.getJSONObject(1);
        assertEquals(BuryCodes.TIMELINE_PAY_CLICK, timeline.getInt("sp"));
        assertTrue(timeline.getLong("ct") >= 1000);
    }

    @Test
    public void loginPageStepsAreReportedOnceAndAClickOnlyAfterThePageWasShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginBuryReporter.reportLoginClick(app, 1); // login page not reported yet: ignored
        LoginBuryReporter.reportShowLogin(app, 2);
        LoginBuryReporter.reportShowLogin(app, 2);
        LoginBuryReporter.reportLoginClick(app, 1);
        waitFor(() -> WebEndpoints.EVENT_LOGS.size() >= 2);
        Thread.sleep(200);

        java.util.Set<String> sent = new java.util.TreeSet<>(); // the two requests may arrive in either order
        for (JSONObject log : WebEndpoints.EVENT_LOGS) {
            sent.add(log.getString("et") + "=" + log.getString("ev"));
        }
        assertEquals("[b=2, c=1]", sent.toString());
    }

    @Test
    public void aReportMadeWhileTheBackEndIsDownIsSentWhenTheNextInitEnds() throws Exception {
        BuryManager.callInit();
        StandInServer.stop();
        BuryManager.callClickLogin(); // the post fails: kept in the cache
        java.io.File cache = new java.io.File(BuryCacheFiles.getCacheFilePath(AppContext.getContext(),
                BuryClock.getBaseTimeString()));
        waitFor(cache::exists);
        StandInServer.start();
        Thread.sleep(5);

        BuryManager.callInit(); // the next start
        BuryManager.initEnd();
        waitFor(() -> WebEndpoints.BURY.toString().contains("\"sp\":" + BuryCodes.CLICK_LOGIN + ","));

        assertTrue(WebEndpoints.BURY.toString(), WebEndpoints.BURY.toString().contains("\"sp\":" + BuryCodes.CLICK_LOGIN + ","));
    }
}
