package com.weldeno.moduel.push.data;

/**
 * 推送弹窗数据 (1 图片弹窗, 2 消息横幅)
 */
public class PushData {
    public int type;
    public String promoteId;
    public String logId;
    //图片地址 / 消息图标
    public String portraitUrl;
    public String text;
    //点击跳转链接
    public String link;
    //展示时长(秒), 0 为默认
    public int displaySeconds;
}
