package com.weldeno.moduel.window;

/**
 * 用户中心菜单 (sdk/userCenter 的 menus)
 */
public class ListItem {
    public String icon;
    // 菜单页面链接
    public String link;
    // 菜单 id (红点上报与页面记录用)
    public String id;
    public String title;
    public String menuDesc;
    // 1 小窗内打开, 2 打开 WebActivity
    public int openType;
    // 1 打开 WebActivity 时不带公共参数
    public int withoutData;
    // WebActivity 是否显示标题栏
    public int showTitle;
    // 1 打开 WebActivity 前关闭小窗
    public int close;
    // 红点: 1 显示, 2 已读
    public int isRed;
    public String headIcon;
}
