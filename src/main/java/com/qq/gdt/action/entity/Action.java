package com.qq.gdt.action.entity;

/**
 * 一次用户行为: 所在会话、唯一 id、行为类型
 */
public class Action {
    private final String sessionId;
    private final String actionUniqueId;
    private final String actionType;

    public Action(String sessionId, String actionUniqueId, String actionType) {
        this.sessionId = sessionId;
        this.actionUniqueId = actionUniqueId;
        this.actionType = actionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getActionUniqueId() {
        return actionUniqueId;
    }

    public String getActionType() {
        return actionType;
    }
}
