/*
 * Runs on the recorder thread and owns two persistent record buffers, one for actions and one for
 * events. Record messages append to a buffer. Report messages take a batch, skip records already
 * being uploaded, mark the rest as in flight and upload them through ReportClient. Each upload
 * outcome comes back as a release message, which clears the in-flight marks, and on a zero result
 * code also as a remove message, which deletes the sent records from the buffer. A
 * self-rescheduling poll message runs every 30 seconds, and since all set and buffer changes
 * happen in handleMessage they are serialized on one thread.
 */
package com.qq.gdt.action.recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.gdt.action.SdkContext;
import com.qq.gdt.action.storage.BaseRecord;
import com.qq.gdt.action.storage.RecordBuffer;
import com.qq.gdt.action.storage.RecordStorage;
import com.qq.gdt.action.net.UploadResult;
import com.qq.gdt.action.net.callback.UploadCallback;
import com.qq.gdt.action.recorder.model.ActionRecord;
import com.qq.gdt.action.recorder.model.EventRecord;
import com.qq.gdt.action.report.ReportClient;
import com.qq.gdt.action.util.Logger2;
import com.qq.gdt.action.util.NetworkUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecorderHandler extends Handler {
    /**
     * Records currently being uploaded; a report removes these from its batch so the same record
     * is not sent twice while an earlier upload is still pending.
     */
    private Set<ActionRecord> reportingActions = new HashSet<>();
    private Set<EventRecord> reportingEvents = new HashSet<>();

    /**
     * Either buffer may be null, so each handler branch checks before use and only logs when it is
     * missing.
     */
    private final RecordBuffer actionBuffer = RecordStorage.getBuffer("action_records", ActionRecord.class, false);
    private final RecordBuffer eventBuffer = RecordStorage.getBuffer("events", EventRecord.class, false);

    public static final int POLL = 1;
    public static final int ACTION_RECORD = 2;
    public static final int EVENT_RECORD = 3;
    public static final int REPORT_ACTIONS = 4;
    public static final int REPORT_EVENTS = 5;
    public static final int RELEASE_ACTIONS = 6;
    public static final int RELEASE_EVENTS = 7;
    public static final int REMOVE_ACTIONS = 8;
    public static final int REMOVE_EVENTS = 9;


    RecorderHandler(Looper looper) {
        super(looper);
        // Schedules the first poll 30 seconds after creation; each poll then schedules the next
        // one.
        sendEmptyMessageDelayed(POLL, 1000 * 30);
    }

    /**
     * 释放Actions占用的内存
     */
    private void releaseActions(List<ActionRecord> actions) {
        if (actions != null && actions.size() > 0) {
            Message message = obtainMessage(RELEASE_ACTIONS);
            message.obj = actions;
            sendMessage(message);
        }
    }

    /**
     * 释放Events占用的内存
     */
    private void releaseEvents(List<EventRecord> events) {
        // Same as releaseActions, for reportingEvents.
        if (events != null && events.size() > 0) {
            Message message = obtainMessage(RELEASE_EVENTS);
            message.obj = events;
            sendMessage(message);
        }
    }

    /**
     * 上报Actions
     *
     * @param actions actions to report
     */
    private void reportActions(final List<ActionRecord> actions) {
        if (actions != null && actions.size() > 0) {
            JSONArray s = new JSONArray();
            for (ActionRecord record : actions) {
                JSONObject data = new JSONObject();
                try {
                    // Each action becomes a JSON object with the fixed eventId 1011, and putOpt
                    // leaves out null fields. Example: type "X", id "u1", session "s1" gives
                    // {"eventId":1011,"actionType":"X","uniqActionId":"u1","session_id":"s1"}. A
                    // record whose object fails to build is left out of the upload.
                    data.putOpt("eventId", 1011)
                            .putOpt("actionType", record.getActionType())
                            .putOpt("uniqActionId", record.getUniqueActionId())
                            .putOpt("session_id", record.getSessionId());
                    s.put(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A false return is treated as not sent, so the batch is released at once and stays in
            // the buffer for a later report.
            if (!ReportClient.upload(s, true, new UploadCallback() {
                @Override
                public void onResponse(int code, UploadResult result) {
                    // The in-flight marks are cleared on every response, but the records are
                    // deleted from the buffer only when the result code is 0; otherwise they
                    // remain for a retry.
                    releaseActions(actions);
                    if (result.getCode() == 0) {
                        Message removeActionsMsg = obtainMessage(REMOVE_ACTIONS);
                        removeActionsMsg.obj = actions;
                        sendMessage(removeActionsMsg);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // On failure nothing is removed, so the next report can pick the records up
                    // again.
                    releaseActions(actions);

                }
            })) {
                releaseActions(actions);
            }
        }
    }

    /**
     * 上报Events
     *
     * @param events events to report
     */
    private void reportEvents(final List<EventRecord> events) {
        if (events != null && events.size() > 0) {
            JSONArray s = new JSONArray();
            for (EventRecord record : events) {
                // Event content is uploaded as stored, and it already carries its eventId key.
                s.put(record.getContent());
            }
            if (!ReportClient.upload(s, true, new UploadCallback() {
                @Override
                public void onResponse(int code, UploadResult result) {
                    // Same outcome handling as for actions: always release, and remove only on
                    // result code 0.
                    releaseEvents(events);
                    if (result.getCode() == 0) {
                        Message removeEventMsg = obtainMessage(REMOVE_EVENTS);
                        removeEventMsg.obj = events;
                        sendMessage(removeEventMsg);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    releaseEvents(events);

                }
            })) {
                releaseEvents(events);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case POLL:
                Logger2.log("RecorderHandler", "轮询，间隔30s");
                // Polls, then reschedules, keeping a fixed 30 second cycle for as long as the
                // looper runs.
                RecordPoller.poll();
                sendEmptyMessageDelayed(POLL, 1000 * 30);
                break;
            case ACTION_RECORD:
                if (actionBuffer != null) {
                    BaseRecord baseRecord = (BaseRecord) msg.obj;
                    Logger2.log("RecorderHandler_Action", "记录Action : %s", baseRecord);
                    actionBuffer.add(baseRecord);
                } else {
                    Logger2.logMessage("actionRecordBuffer is null , cannot add");

                }
                break;
            case EVENT_RECORD:
                if (eventBuffer != null) {
                    BaseRecord baseRecord = (BaseRecord) msg.obj;
                    Logger2.log("RecorderHandler_Event", "记录Event : %s", baseRecord);
                    eventBuffer.add(baseRecord);
                } else {
                    Logger2.logMessage("eventBuffer is null , cannot add");

                }
                break;
            case REPORT_ACTIONS:
                if (actionBuffer != null) {
                    // Without a network nothing is taken from the buffer, so records simply wait
                    // for a later report.
                    if (NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
                        Logger2.log("RecorderHandler_Action", "上报Action，有网络");
                        List<ActionRecord> actions = actionBuffer.query(30);
                        if (actions != null) {
                            // Records equal to ones still in flight are dropped, and the remainder
                            // is marked before uploading; for example, a batch of 30 with 10 equal
                            // to in-flight records leaves 20 to send and mark.
                            actions.removeAll(reportingActions);
                            reportingActions.addAll(actions);
                            reportActions(actions);
                        }
                    } else {
                        Logger2.log("RecorderHandler_Action", "上报Action，无网络");
                        // 可考虑清理一波actionBuffer
                    }
                } else {
                    Logger2.logMessage("actionRecordBuffer is null , cannot report");

                }
                break;
            case REPORT_EVENTS:
                if (eventBuffer != null) {
                    if (NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
                        Logger2.log("RecorderHandler_Event", "上报Event，有网络");
                        List<EventRecord> events = eventBuffer.query(30);
                        if (events != null) {
                            // Same in-flight filtering as for actions.
                            events.removeAll(reportingEvents);
                            reportingEvents.addAll(events);
                            reportEvents(events);
                        }
                    } else {
                        Logger2.log("RecorderHandler_Event", "上报Event，无网络");

                        // 可考虑清理一波eventBuffer
                    }
                } else {
                    Logger2.logMessage("eventBuffer is null , cannot report");

                }
                break;
            case RELEASE_ACTIONS:
                List<ActionRecord> actions1 = (List<ActionRecord>) msg.obj;
                // Ends the in-flight mark for a finished upload, so those records become eligible
                // again if they are still in the buffer.
                reportingActions.removeAll(actions1);
                break;
            case RELEASE_EVENTS:
                List<EventRecord> events1 = (List<EventRecord>) msg.obj;
                reportingEvents.removeAll(events1);
                break;
            case REMOVE_ACTIONS:
                if (actionBuffer != null) {
                    List<ActionRecord> actions2 = (List<ActionRecord>) msg.obj;
                    // Deletes the uploaded records for good; this message is queued right after
                    // the matching release.
                    actionBuffer.remove(actions2);
                } else {
                    Logger2.logMessage("actionRecordBuffer is null , cannot remove");
                }
                break;
            case REMOVE_EVENTS:
                if (eventBuffer != null) {
                    List<EventRecord> events2 = (List<EventRecord>) msg.obj;
                    eventBuffer.remove(events2);
                } else {
                    Logger2.logMessage("eventBuffer is null , cannot remove");
                }
                break;
            default:
                break;
        }
    }

}
