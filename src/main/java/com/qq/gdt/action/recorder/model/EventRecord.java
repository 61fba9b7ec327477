/*
 * A persistable record of one event whose whole payload is a JSON object, which RecorderHandler
 * uploads as is.
 */
package com.qq.gdt.action.recorder.model;

import com.qq.gdt.action.storage.BaseRecord;
import com.qq.gdt.action.storage.RecordContent;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRecord extends BaseRecord {
    private JSONObject content;

    public EventRecord() {
    }

    public EventRecord(int eventId, JSONObject extra) {
        // A null extra gets a fresh object; otherwise the caller's object itself is used and gains
        // the key. Example: eventId 5 with {"a":1} yields {"a":1,"eventId":5}, replacing any
        // earlier eventId.
        if (extra == null) {
            this.content = new JSONObject();
        } else {
            this.content = extra;
        }
        try {
            this.content.putOpt("eventId", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecordContent toContent() {
        return newContent().writeJson(content);
    }

    @Override
    public void fromContent(RecordContent recordContent) {
        this.content = recordContent.readJson();
    }

    public JSONObject getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Event{" +
                "content=" + content +
                '}';
    }
}
