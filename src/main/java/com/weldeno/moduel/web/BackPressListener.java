package com.weldeno.moduel.web;

/**
 * 返回键监听: 返回 true 表示已处理
 */
public interface BackPressListener {
    boolean onBackPressed();
}
