package com.weldeno.moduel.check.ui;

/**
 * 校验浮窗状态监听
 */
public interface CheckStateListener {
}
