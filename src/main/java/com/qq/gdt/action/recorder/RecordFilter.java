/*
 * Decides from the configured record modes whether an event or a user action should be recorded,
 * reading ConfigProvider for the SDK context on each call. Recorder runs these checks before it
 * queues anything on its handler thread.
 */
package com.qq.gdt.action.recorder;

import com.qq.gdt.action.ConfigProvider;
import com.qq.gdt.action.SdkContext;
import com.qq.gdt.action.entity.Action;

import org.json.JSONObject;

/**
 * Action、Event 过滤器
 */
public class RecordFilter {
    /**
     * Event mode 0 drops only events whose content has actionType "TICKET", mode 1 keeps all, mode
     * 2 keeps none, and any other mode value falls through to true.
     */
    public static boolean shouldRecordEvent(int eventId, JSONObject content) {
        ConfigProvider configProvider = ConfigProvider.getInstance(SdkContext.getInstance().getContext());
        switch (configProvider.getEventRecordMode()) {
            case 0:
                if (content != null) {
                    String actionType = content.optString("actionType");
                    if ("TICKET".equals(actionType)) {
                        return false;
                    }
                }
                break;
            case 1:
                break;
            case 2:
                return false;
        }
        return true;
    }

    /**
     * Action mode 0 rejects a null action and the "TICKET" type, mode 1 keeps only types the
     * config allows, mode 2 rejects all, and other values keep.
     */
    public static boolean shouldRecordAction(Action action) {
        ConfigProvider configProvider = ConfigProvider.getInstance(SdkContext.getInstance().getContext());
        switch (configProvider.getActionRecordMode()) {
            case 0:
                if (action == null || action.getActionType().equals("TICKET")) {
                    return false;
                }
                break;
            case 1:
                if (!(action != null && ConfigProvider.getInstance(SdkContext.getInstance().getContext()).isActionTypeAllowed(action.getActionType()))) {
                    return false;
                }
                break;
            case 2:
                return false;
        }
        return true;
    }
}
