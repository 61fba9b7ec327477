package com.qq.gdt.action.recorder;

import static com.weldeno.moduel.login.LoginTestHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qq.gdt.action.SdkContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import standin.StandInServer;
import standin.WebEndpoints;

/** The GDT recorder: recorded events are uploaded from the buffer, once; TICKET events are not recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderTest {

    @Test
    public void recordedEventIsUploadedOnceAndTicketEventsAreSkipped() throws Exception {
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication());
        StandInServer.start();
        WebEndpoints.GDT_RECORDS.clear();
        Recorder recorder = Recorder.getInstance();

        recorder.recordEvent(2001, new JSONObject().put("actionType", "PURCHASE").put("value", 600));
        recorder.recordEvent(2002, new JSONObject().put("actionType", "TICKET"));
        recorder.reportEvents();
        waitFor(() -> !WebEndpoints.GDT_RECORDS.isEmpty());
        Thread.sleep(300); // the success removes the uploaded records from the buffer
        recorder.reportEvents();
        Thread.sleep(500);

        assertEquals(1, WebEndpoints.GDT_RECORDS.size());
        JSONObject record = WebEndpoints.GDT_RECORDS.get(0);
        assertEquals(2001, record.getInt("eventId"));
        assertEquals("PURCHASE", record.getString("actionType"));
    }
}
