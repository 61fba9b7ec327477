package com.weldeno.api;

/**
 * sdk配置
 */
public class Config {

    /**
     * 是否隐藏悬浮球
     */
    public boolean hideFloatBall;
    /**
     * 不授权弹窗
     */
    public boolean unableAuthGiftDialog;

}
