/*
 * A persistable record of one user action that holds its session id, unique action id and type.
 * The handler's action buffer stores it and later turns it into upload JSON.
 */
package com.qq.gdt.action.recorder.model;

import com.qq.gdt.action.storage.BaseRecord;
import com.qq.gdt.action.storage.RecordContent;

public class ActionRecord extends BaseRecord{
    private String sessionId;
    private String uniqueActionId;
    private String actionType;


    /**
     * An empty instance is filled through fromContent when a stored record is read back.
     */
    public ActionRecord() {
    }

    public ActionRecord(String sessionId, String uniqueActionId, String actionType) {
        this.sessionId = sessionId;
        this.uniqueActionId = uniqueActionId;
        this.actionType = actionType;
    }

    @Override
    public RecordContent toContent() {
        // Writes the three strings in a fixed order, and fromContent must read them back in the
        // same order; reordering either side would swap the fields of stored records.
        return newContent().writeString(sessionId).writeString(uniqueActionId).writeString(actionType);
    }

    @Override
    public void fromContent(RecordContent recordContent) {
        this.sessionId = recordContent.readString();
        this.uniqueActionId = recordContent.readString();
        this.actionType = recordContent.readString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUniqueActionId() {
        return uniqueActionId;
    }

    public String getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "ActionRecord{" +
                "sessionId='" + sessionId + '\'' +
                ", actionUniqueId='" + uniqueActionId + '\'' +
                ", actionType='" + actionType + '\'' +
                '}';
    }
}
