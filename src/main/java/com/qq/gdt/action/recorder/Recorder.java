/*
 * A lazily created singleton that accepts events and user actions from any thread and filters them
 * with RecordFilter. It then passes them as messages to a RecorderHandler on its own "recorder"
 * HandlerThread, where buffering and uploads happen in order.
 */
package com.qq.gdt.action.recorder;

import android.os.HandlerThread;
import android.os.Message;

import com.qq.gdt.action.entity.Action;
import com.qq.gdt.action.recorder.model.ActionRecord;
import com.qq.gdt.action.recorder.model.EventRecord;

import org.json.JSONObject;

/**
 * 行为、事件记录器
 */
public class Recorder {
    private static volatile Recorder instance;
    private final RecorderHandler handler;

    /**
     * The background thread is started before the handler is built because getLooper needs a
     * started thread.
     */
    private Recorder() {
        HandlerThread handlerThread = new HandlerThread("recorder");
        handlerThread.start();
        handler = new RecorderHandler(handlerThread.getLooper());
    }

    /**
     * Double-checked locking on the volatile field means only one Recorder, and so one handler
     * thread, is created.
     */
    public static Recorder getInstance() {
        if (instance == null)
            synchronized (Recorder.class) {
                if (instance == null)
                    instance = new Recorder();
            }
        return instance;
    }

    /**
     * 记录事件
     */
    public void recordEvent(int eventId, JSONObject extra) {
        if (RecordFilter.shouldRecordEvent(eventId, extra)) {
            Message eventMsg = handler.obtainMessage(RecorderHandler.EVENT_RECORD);
            eventMsg.obj = new EventRecord(eventId, extra);
            handler.sendMessage(eventMsg);
        }
    }

    /**
     * 记录用户行为
     */
    public void recordAction(Action action) {
        if (RecordFilter.shouldRecordAction(action)) {
            Message actionMsg = handler.obtainMessage(RecorderHandler.ACTION_RECORD);
            // Only the session id, unique id and type are copied from the action into the stored
            // record.
            actionMsg.obj = new ActionRecord(action.getSessionId(), action.getActionUniqueId(), action.getActionType());
            handler.sendMessage(actionMsg);
        }
    }

    /**
     * 立即上报Actions
     */
    void reportActions() {
        handler.sendEmptyMessage(RecorderHandler.REPORT_ACTIONS);
    }

    /**
     * 立即上报Events
     */
    void reportEvents() {
        handler.sendEmptyMessage(RecorderHandler.REPORT_EVENTS);
    }
}
