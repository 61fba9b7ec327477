package com.ixdevel.mwsdk;

/**
 * 打点事件
 */
public class EventBean {
    private String eventType;
    private String eventValue;

    public EventBean(String eventType, String eventValue) {
        this.eventType = eventType;
        this.eventValue = eventValue;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventValue() {
        return eventValue;
    }
}
