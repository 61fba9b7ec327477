package com.weldeno.moduel.dialog;

/**
 * 邀请用户
 */
public class InviteUser {
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 状态
     */
    public String status;

}
